/*
 * Represents one repair station as a clustered map item. It holds only the position and the
 * station's index in the shared WarehouseData list. The icon is looked up through that index when
 * the renderer asks for it, so the index must still match the list at render time.
 */
package net.elbenor.jeff.app.sosgarage.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import net.elbenor.jeff.app.sosgarage.tools.CacheStoreImage;

public class MarkerMapItem implements ClusterItem {

    private LatLng mPosition = null;
    private int m_iIndex;
    private Context m_context;

    public MarkerMapItem(double lat, double lng, int vIndex, Context vContext) {
        mPosition = new LatLng(lat, lng);
        m_iIndex = vIndex;
        m_context = vContext;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        // Title and snippet are empty strings, so the marker itself carries no text.
        return "";
    }

    @Override
    public String getSnippet() {
        return "";
    }

    @Override
    public Float getZIndex() {
        return 0f;
    }

    public int getId() {
        return m_iIndex;
    }

    public BitmapDescriptor getBitmapDescriptor() {

        BitmapDescriptor v_BitmapDescriptor = null;

        //Get the repair station data
        RepairStationData v_repairStationData = WarehouseData.getIntance().m_arrListRepairStationData.get(m_iIndex);

        Bitmap v_bitmap = CacheStoreImage.getInstance().getImage(v_repairStationData.m_strImage, m_context);
        // The image is scaled to exactly 120 by 130 pixels without filtering, whatever the
        // source's aspect ratio.
        v_bitmap = Bitmap.createScaledBitmap(v_bitmap, 120, 130, false);//resize the image to the correspond size
        v_BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(v_bitmap);// Create the final descriptor for the application

        return v_BitmapDescriptor;
    }

}
