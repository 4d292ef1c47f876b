/*
 * Sorts repair stations by note, highest first. Ties between equal positive notes are broken by
 * review count, larger count first.
 */
package net.elbenor.jeff.app.sosgarage.data.Comparator;

import java.util.Comparator;

import net.elbenor.jeff.app.sosgarage.data.RepairStationData;

public class GarageNoteAndAvisComparator implements Comparator<RepairStationData>
{
    public int compare(RepairStationData a,
                       RepairStationData b)
    {
        int compare = 0;

        if (a.m_iNote < b.m_iNote) {
            compare = 1;
        } else if (a.m_iNote > b.m_iNote) {
            compare = -1;
        } else {
            // construire par filtre *nbr avis

            if ((a.m_iNote == b.m_iNote) && (a.m_iNote > 0)) {
                // This is reached only for equal notes above 0, and an empty count on either side
                // leaves the two equal. With counts "12" and "30", nba 12 < nbb 30 gives 1, so the
                // station with 30 sorts first.
                if (!a.m_strNbAvis.isEmpty() && !b.m_strNbAvis.isEmpty()) {
                    int nba = Integer.parseInt(a.m_strNbAvis);
                    int nbb = Integer.parseInt(b.m_strNbAvis);

                    if (nba < nbb) {
                        compare = 1;
                    } else if (nba > nbb) {
                        compare = -1;
                    }
                }
            }
        }

        return compare;
    }
}
