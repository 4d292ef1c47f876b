package net.elbenor.jeff.app.sosgarage.data;

import java.util.ArrayList;
import java.util.List;

import net.elbenor.jeff.app.sosgarage.data.city.CityDataList;

/**
 * Process-wide holder for shared data. The lists are filled from worker threads and read by
 * adapters and markers.
 */
public class WarehouseData {

    private static WarehouseData m_warehouseData = null;

    public ArrayList<RepairStationData> m_arrListRepairStationData = new ArrayList<RepairStationData>();// The list of repair stations

    public CityDataList m_CityDataList = new CityDataList();

    //Comes from the CSV file. This files help user with the list of autocompletion for the place search.
    public List<String> m_ListStrZipCode = new ArrayList<String>();
    public List<String> m_ListStrCityName = new ArrayList<String>();

    private WarehouseData()
    {

    }

    /**
     * Unique warehouse object
     **/
    public static WarehouseData getIntance()
    {
        // Created lazily with no locking, so the first call must not race between threads.
        if(m_warehouseData == null)
        {
            m_warehouseData = new WarehouseData();
        }
        return m_warehouseData;
    }
}
