package net.elbenor.jeff.app.sosgarage.data;

import android.content.Context;
import android.location.Location;

import de.timroes.axmlrpc.XMLRPCClient;
import de.timroes.axmlrpc.XMLRPCException;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;

import net.elbenor.jeff.app.sosgarage.data.Comparator.GarageNoteComparator;
import net.elbenor.jeff.app.sosgarage.interf.INotifyGetDataAsyncTask;
import net.elbenor.jeff.app.sosgarage.tools.CacheStoreImage;

/**
 * Plain worker thread that fills the shared WarehouseData list. The listener is called on this
 * thread, not on the UI thread.
 */
public class GetRepairStationDataAsyncTask extends Thread {

    public static final int SEARCH_BY_CITY = 1;
    public static final int SEARCH_BY_ZIPCODE = 2;
    public static final int SEARCH_BY_STATION_NAME = 3;
    public static final int SEARCH_BY_POSITION = 4;

    private Context m_currentContext;
    private INotifyGetDataAsyncTask m_notifyGetDatafinish;

    private double m_dLantitude;
    private double m_dLongitude;
    private double m_dDistance;
    private XMLRPCClient m_XmlRcpClient;
    private int m_iTypeSearch;
    private String m_strParamSearch;
    private String m_strLastError;

    public GetRepairStationDataAsyncTask(Context m_currentContext, INotifyGetDataAsyncTask m_notifyGetDatafinish) {
        this.m_currentContext = m_currentContext;
        this.m_notifyGetDatafinish = m_notifyGetDatafinish;
    }

    /**
     * vDistance is in metres and run() sends it as km, e.g. 5000 becomes 5.0.
     */
    public void InitRequestByPosition(double vLantitude, double vLongitude, int vDistance) {
        this.m_iTypeSearch = SEARCH_BY_POSITION;
        this.m_dLantitude = vLantitude;
        this.m_dLongitude = vLongitude;
        this.m_dDistance = vDistance;
    }

    /*
    @param vTypeSearch
     1 : search by the city name
     2 : by zip code
     3 : by the name of the repair shop
     */
    public void InitRequest(int vTypeSearch, String vParamSearch) {
        // Types other than 1 to 4 send no request, so run() reports failure with a null map.
        this.m_iTypeSearch = vTypeSearch;
        this.m_strParamSearch = vParamSearch;
    }

    public String getLastError() {
        return this.m_strLastError;
    }

    @Override
    public void run() {
        //Local variables
        HashMap v_map = new HashMap();
        Object[] v_resultObj = null;

        boolean v_bStatusOk = false;

        try {
            m_XmlRcpClient = new XMLRPCClient(new URL(System.getProperty("sosgarage.xmlrpc.url", "https://www.allogarage.fr/main/xmlrpc.php")));
            m_XmlRcpClient.setLoginData("YOUR_XMLRPC_LOGIN", "YOUR_XMLRPC_PASSWORD");

            // it's a request by Map position ?
            if (m_iTypeSearch == SEARCH_BY_POSITION) {
                // m_dDistance is a double, so the division keeps fractions, e.g. 1500 gives 1.5.
                v_resultObj = (Object[]) m_XmlRcpClient.call("geoSearch", this.m_dLantitude, this.m_dLongitude, m_dDistance / 1000, 1);
            } else if (m_iTypeSearch == SEARCH_BY_CITY || m_iTypeSearch == SEARCH_BY_ZIPCODE || m_iTypeSearch == SEARCH_BY_STATION_NAME) {
                v_resultObj = (Object[]) m_XmlRcpClient.call("search", m_iTypeSearch, m_strParamSearch);
            }

            // Do we have an answer ?
            if (v_resultObj == null)
            {
                //could not have the respond of the request
                m_notifyGetDatafinish.GetDataAsyncTaskFinish(false, null);
                // Returns before the final notify, so the listener is still called only once on
                // this path.
                return;
            }

            //Clear the old data.
            WarehouseData.getIntance().m_arrListRepairStationData.clear();

            HashMap v_hmRepairShopAdress;
            int v_iLastId = 0;
            // Iterate over the results
            for (int v_iCnt = 0; v_iCnt < v_resultObj.length; v_iCnt++) {
                // Each result must be a HashMap. Any other type throws, which leaves the list
                // partly filled and reports failure.
                v_hmRepairShopAdress = (HashMap) v_resultObj[v_iCnt];

                //Create the repairstation data
                RepairStationData v_newRepairStationData = new RepairStationData();
                // Entries with missing or malformed fields are skipped. The map is keyed by
                // department, so a later station in the same department replaces the earlier
                // label.
                if(v_newRepairStationData.setBasicData(v_hmRepairShopAdress) == true)
                {
                    //add the city in the list of city. They will use for the list view menu
                    v_map.put(v_newRepairStationData.m_strDepartement, v_newRepairStationData.m_strCodePostal + " - " + v_newRepairStationData.m_strVille);

                    //Download the image
                    CacheStoreImage.getInstance().getCacheFile(v_newRepairStationData.m_strImage, m_currentContext);

                    //compute the distance from the search position
                    double v_fOriginLatitude = m_dLantitude;
                    // Only position searches set the origin latitude. Other searches keep distance
                    // at 0, which the list view hides.
                    if (v_fOriginLatitude != 0) {
                        float v_fResults[] = new float[3];

                        Location.distanceBetween(v_fOriginLatitude, m_dLongitude,
                                v_newRepairStationData.m_dLatitude, v_newRepairStationData.m_dLongitude,
                                v_fResults);

                        // distanceBetween returns metres and the value is stored in km, e.g. 2500
                        // m becomes 2.5.
                        v_newRepairStationData.m_fDistance = v_fResults[0] / 1000;
                    } else {
                        v_newRepairStationData.m_fDistance = 0;
                    }

                    //add the data in the vector
                    v_newRepairStationData.m_iId = v_iLastId++;
                    WarehouseData.getIntance().m_arrListRepairStationData.add(v_newRepairStationData);
                }
            }

            //sort the list by note
            Collections.sort(WarehouseData.getIntance().m_arrListRepairStationData, new GarageNoteComparator());
            // Renumbered after the sort, so that each id is the station's position in the list.
            for (int v_iCnt = 0; v_iCnt < WarehouseData.getIntance().m_arrListRepairStationData.size(); v_iCnt++)
                WarehouseData.getIntance().m_arrListRepairStationData.get(v_iCnt).m_iId = v_iCnt;

            //Have extended data if the garage got a note. 
            for(RepairStationData v_repairStationData: WarehouseData.getIntance().m_arrListRepairStationData )
            {
                //the list is sorted by note, so stop at the first station without note
                if(v_repairStationData.m_iNote == 0) break;

                HashMap v_hmRepairShopData;
                try {
                    // One extra request per rated station. A failed lookup skips only that
                    // station, which keeps its basic data.
                    v_hmRepairShopData = (HashMap) m_XmlRcpClient.call("getGarage", v_repairStationData.m_iInternalId);
                  }
                catch(XMLRPCException v_Ex)
                {
                 continue;
                }

                //we fill the data
                v_repairStationData.setExtendedData(v_hmRepairShopData);
            }
            // Set only after the whole pass. Any other exception leaves it false, but the listener
            // still gets the map gathered so far.
            v_bStatusOk = true;
        } catch (XMLRPCException v_XMLRPCException) {
            // Read this through getLastError() after the listener reports failure.
            m_strLastError = v_XMLRPCException.getMessage();
        }
        catch(Exception v_Exception)
        {
            v_Exception.printStackTrace();
        }

        //tell the listener the task is finished
        m_notifyGetDatafinish.GetDataAsyncTaskFinish(v_bStatusOk, v_map);
    }
}
