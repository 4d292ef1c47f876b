/*
 * Sorts repair stations by their review count, parsed from the m_strNbAvis text, with the largest
 * count first.
 */
package net.elbenor.jeff.app.sosgarage.data.Comparator;

import java.util.Comparator;

import net.elbenor.jeff.app.sosgarage.data.RepairStationData;

public class GarageNbrAvisComparator implements Comparator<RepairStationData>
{
    public int compare(RepairStationData a,
                       RepairStationData b)
    {
        int compare = 0;

        // When either count is null, the two stations compare equal. A count that is not a number
        // makes parseInt throw NumberFormatException.
        if ((a.m_strNbAvis != null) && (b.m_strNbAvis != null))
        {
            if (Integer.parseInt(a.m_strNbAvis) < Integer.parseInt(b.m_strNbAvis))
            {
                compare = 1;
            } else if (Integer.parseInt(a.m_strNbAvis) > Integer.parseInt(b.m_strNbAvis))
            {
                compare = -1;
            }
        }

        return compare;
    }
}
