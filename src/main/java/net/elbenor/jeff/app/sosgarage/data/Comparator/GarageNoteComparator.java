/*
 * Sorts repair stations by integer note in descending order. Returning 1 when a's note is lower
 * places a after b, so the best-rated station comes first.
 */
package net.elbenor.jeff.app.sosgarage.data.Comparator;

import java.util.Comparator;

import net.elbenor.jeff.app.sosgarage.data.RepairStationData;

public class GarageNoteComparator implements Comparator<RepairStationData>
{
    public int compare(RepairStationData a,
                       RepairStationData b)
    {
        int compare = 0;

        if (a.m_iNote < b.m_iNote) {
            compare = 1;
        } else if (a.m_iNote > b.m_iNote) {
            compare = -1;
        }

        return compare;
    }
}
