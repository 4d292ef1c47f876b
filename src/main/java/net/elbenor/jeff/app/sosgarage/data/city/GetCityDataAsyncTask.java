/*
 * Fetches communes with their contours from a geo API on a worker thread and stores them in the
 * shared WarehouseData city list. A caller builds the task with a listener, calls one InitRequest
 * method to set the query URL, then starts the thread. run clears the list, downloads the JSON and
 * parses it with Gson. When several communes come back, it keeps the one whose name matches
 * exactly, then reports the outcome through GetDataCityFinish.
 */
package net.elbenor.jeff.app.sosgarage.data.city;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import net.elbenor.jeff.app.sosgarage.data.WarehouseData;
import net.elbenor.jeff.app.sosgarage.interf.INotifyGetDataCityFinish;

public class GetCityDataAsyncTask extends Thread
{

    // Base address of the communes API, read when the task is created.
    private String m_strGeoApiUrl = System.getProperty("sosgarage.geoapi.url", "https://geo.api.gouv.fr");
    /**
     * The listener is told once for each run that has a URL whether any commune came back. It is
     * called on this worker thread.
     */
    private INotifyGetDataCityFinish m_notifyGetDataCityFinish;
    private String m_strUrl;
    private Context m_currentContext;
    /**
     * Set only by the name-based initializers. While it is null, run stores every returned
     * commune.
     */
    private String m_strCityName;

    public GetCityDataAsyncTask(Context currentContext, INotifyGetDataCityFinish notifyGetDataCityFinish) {
        m_currentContext = currentContext;
        m_notifyGetDataCityFinish = notifyGetDataCityFinish;
    }
    
    public void InitRequestByZipCode(String strZipCode)
    {
        // example https://geo.api.gouv.fr/communes?codePostal=07200&fields=nom,contour
        m_strUrl = String.format(Locale.US, m_strGeoApiUrl + "/communes?codePostal=%s&fields=nom,contour", strZipCode);
    }

    public void InitRequestByCityName(String strCityName)
    {
        // example https://geo.api.gouv.fr/communes?nom=AUBENAS&fields=nom,contour
        m_strUrl = String.format(Locale.US, m_strGeoApiUrl + "/communes?nom=%s&fields=nom,contour", Uri.encode(strCityName));
        m_strCityName = strCityName;

    }

    public void InitRequestByCityNameAndZipCode(String strCityName, String strZipCode)
    {
        // example https://geo.api.gouv.fr/communes?codePostal=07200&fields=nom,contour
        // example https://geo.api.gouv.fr/communes?nom=VILLEC&codePostal=07120&fields=nom,contour
        m_strUrl = String.format(Locale.US, m_strGeoApiUrl + "/communes?nom=%s&codePostal=%s&fields=nom,contour", Uri.encode(strCityName), strZipCode);
        m_strCityName = strCityName;

    }

    public void run()
    {
        // A run after the URL has been cleared returns at once without notifying the listener.
        if (m_strUrl.isEmpty()) {
            return;
        }

        // true when at least one city was received
        boolean bSuccess = false;
        Gson gson = new Gson();
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String jsonString = "";
        try {
            // The list is cleared before the request, so a failed download leaves it empty instead
            // of holding the previous results.
            WarehouseData.getIntance().m_CityDataList.m_arrCityData.clear();

            // 2.Connexion à l'API
            URL url = new URL(m_strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Both the connect and the read wait at most 15000 ms. A timeout throws and ends the
            // run as a failure.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            urlConnection.connect();

            if (true) {
                // 3. Récupérer le flux de sortie JSON
                InputStream inputStream = urlConnection.getInputStream();
                {
                    reader = new BufferedReader(new InputStreamReader(inputStream));

                    StringBuffer buffer = new StringBuffer();
                    String linea = "";
                    while ((linea = reader.readLine()) != null) {
                        buffer.append(linea + "\n");
                    }
                    jsonString = buffer.toString();

                    // The anonymous TypeToken subclass keeps the generic element type CityData,
                    // which erasure would lose with a plain Collection.class.
                    Type listCityDataType = new TypeToken<Collection<CityData>>() {
                    }.getType();
                    Collection<CityData> cityDatas = gson.fromJson(jsonString, listCityDataType);
                    // With several matches for a name, keep only the first whose nom equals
                    // m_strCityName exactly (case-sensitive). Zero or one result, or the communes
                    // of a zip code alone, are kept as is.
                    if (cityDatas.size() > 1 && m_strCityName != null) {
                        Iterator<CityData> it = cityDatas.iterator();
                        while (it.hasNext()) {
                            CityData cityData = it.next();
                            // Objects.equals copes with a commune whose nom is null; such an entry
                            // simply never matches.
                            if (Objects.equals(cityData.nom, m_strCityName)) {
                                WarehouseData.getIntance().m_CityDataList.m_arrCityData.add(cityData);
                                break;
                            }
                        }
                    } else {
                        WarehouseData.getIntance().m_CityDataList.m_arrCityData.addAll(cityDatas);
                    }
                    // Success counts the communes the API returned, and this can be more than were
                    // stored after the exact-name filter.
                    bSuccess = !cityDatas.isEmpty();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure is reported as false, whether a malformed URL, a timeout, an HTTP error
            // status or invalid JSON. The stack trace goes only to standard error.
            bSuccess = false;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Because the URL is cleared, another run without a new InitRequest call returns at once.
        m_strUrl = "";
        // The listener is called after cleanup, still on the worker thread, so any UI work must be
        // posted to the main thread.
        m_notifyGetDataCityFinish.GetDataCityFinish(bSuccess);
    }
}
