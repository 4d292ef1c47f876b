/*
 * Loads the postal code and city name lists used for place-search autocompletion from two raw CSV
 * resources on a background thread. It stores both in the shared WarehouseData and then tells the
 * listener, from that same thread, that loading is done.
 */
package net.elbenor.jeff.app.sosgarage.data;

import android.content.Context;

import java.util.List;

import net.elbenor.jeff.app.sosgarage.R;
import net.elbenor.jeff.app.sosgarage.interf.INotifyGetAutocompletionDataFinish;
import net.elbenor.jeff.app.sosgarage.tools.CSVFileParser;

public class GetZipCodeAndNameCity extends Thread {

    private Context m_currentContext;
    private INotifyGetAutocompletionDataFinish m_notifyGetDatafinish;

    public GetZipCodeAndNameCity(Context m_currentContext, INotifyGetAutocompletionDataFinish m_notifyGetDatafinish) {
        this.m_currentContext = m_currentContext;
        this.m_notifyGetDatafinish = m_notifyGetDatafinish;
    }

    @Override
    public void run() {

        CSVFileParser v_CSVFileParser = new CSVFileParser();

        //get the zip code
        List<List<String>> v_lvStrZipCode =v_CSVFileParser.read(m_currentContext.getResources().openRawResource(R.raw.commune_zipcode));
        // Only the first list returned by the parser is kept, both here and for the city names.
        WarehouseData.getIntance().m_ListStrZipCode = v_lvStrZipCode.get(0);

        //get the city names
        List<List<String>> v_lvStrCityName =v_CSVFileParser.read(m_currentContext.getResources().openRawResource(R.raw.commune_name));
        WarehouseData.getIntance().m_ListStrCityName = v_lvStrCityName.get(0);

        //tell the listener the task is finished
        m_notifyGetDatafinish.GetAutocompletionDataFinish();
    }

}
