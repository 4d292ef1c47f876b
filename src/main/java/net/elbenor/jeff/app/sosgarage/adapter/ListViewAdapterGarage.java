/*
 * Supplies the rows of a repair-station list by reading the shared WarehouseData station list on
 * every call. The adapter keeps no copy, so the list's current contents decide what is shown.
 * getView builds each row from one RepairStationData: the cached garage image, the review count,
 * the rating, a name and address block and the distance, which is hidden when there is none.
 */
package net.elbenor.jeff.app.sosgarage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.elbenor.jeff.app.sosgarage.R;
import net.elbenor.jeff.app.sosgarage.data.RepairStationData;
import net.elbenor.jeff.app.sosgarage.data.WarehouseData;
import net.elbenor.jeff.app.sosgarage.tools.CacheStoreImage;

public class ListViewAdapterGarage extends BaseAdapter {

    protected Context _context;

    public ListViewAdapterGarage(Context vContext) {
        this._context = vContext;
    }

    @Override
    public int getCount() {
        // The count is read live from the shared list, and the positions passed to getItem and
        // getView index that same list.
        return WarehouseData.getIntance().m_arrListRepairStationData.size();
    }

    @Override
    public RepairStationData getItem(int location) {
        return WarehouseData.getIntance().m_arrListRepairStationData.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id; there is no separate key.
        return position;
    }

    @Override
    public View getView(int vPosition, View vConvertView, ViewGroup vParent) {

        LayoutInflater v_inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v_view = v_inflater.inflate(R.layout.row_list_repair_station, vParent, false);

        TextView v_tvDescription = v_view.findViewById(R.id.garageListItemDescription);
        TextView v_tvDistance = v_view.findViewById(R.id.garageListItemDistance);
        TextView v_tvNumAvis = v_view.findViewById(R.id.num_avis);
        TextView v_tvRating= v_view.findViewById(R.id.num_star);

        ImageView v_ivNote = v_view.findViewById(R.id.imgNote);
        ImageView v_ivGarage = v_view.findViewById(R.id.imgGarage);

        // getting data for the row
        RepairStationData v_repairStationData = getItem(vPosition);

        // Set the image
        {
            // A null bitmap leaves the image view with whatever drawable the row layout declares.
            Bitmap v_bitmap = CacheStoreImage.getInstance().getImage(v_repairStationData.m_strImage, this._context);
            if(v_bitmap != null)
            {
                v_ivGarage.setImageBitmap(v_bitmap);
            }
        }

        // An empty review count string is shown as 0 rather than as a blank field.
        v_tvNumAvis.setText( v_repairStationData.m_strNbAvis.isEmpty() ? "0" : v_repairStationData.m_strNbAvis);
        v_tvRating.setText(String.valueOf(v_repairStationData.m_iNote));

        // description
        {
            // The text has three lines: the name, the street, then the postal code and city joined
            // by a space, for example a last line reading "75001 Paris".
            String v_strDescription = v_repairStationData.m_strName + "\n" + v_repairStationData.m_strRue + "\n" + v_repairStationData.m_strCodePostal + " " + v_repairStationData.m_strVille;
            v_tvDescription.setText(v_strDescription);
        }

        //set the garage id
        v_view.setId(vPosition);

        // Distance
        if(v_repairStationData.m_fDistance > 0) {
            // Three decimals in the default locale, so 2.5 reads "2.500 km", or "2,500 km" with a
            // comma-decimal locale.
            String v_strDist = String.format("%.3f", v_repairStationData.m_fDistance);
            v_tvDistance.setText(v_strDist + " km");
        }else{
            // A zero or negative distance removes the view from the layout, so the row takes no
            // space for it.
            v_tvDistance.setVisibility(View.GONE);
            v_tvDistance.setEnabled(false);
        }

        return v_view;
    }
}
