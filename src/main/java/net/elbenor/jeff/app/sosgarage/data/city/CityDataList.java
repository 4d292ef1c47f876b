/*
 * Mutable list of communes that GetCityDataAsyncTask clears and refills on each run.
 */
package net.elbenor.jeff.app.sosgarage.data.city;

import java.util.ArrayList;

public class CityDataList
{
    public ArrayList<CityData> m_arrCityData = new ArrayList();
}
