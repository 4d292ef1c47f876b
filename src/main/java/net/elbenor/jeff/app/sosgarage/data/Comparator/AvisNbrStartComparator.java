/*
 * Orders reviews by their integer note, ascending when built with true and descending with false.
 * Equal notes compare as 0.
 */
package net.elbenor.jeff.app.sosgarage.data.Comparator;

import java.util.Comparator;

import net.elbenor.jeff.app.sosgarage.data.RepairStationData;

public class AvisNbrStartComparator implements Comparator<RepairStationData.Avis>
{
    private boolean m_bUp = true;

    public AvisNbrStartComparator(boolean bUpDwn)
    {
        m_bUp = bUpDwn;
    }

    @Override
    public int compare(RepairStationData.Avis o1,
                       RepairStationData.Avis o2)
    {
        int compare = 0;

        if (o1.m_iNote > o2.m_iNote) {
            compare = 1;
        } else if (o1.m_iNote < o2.m_iNote) {
            compare = -1;
        }

        // The sign is negated to reverse the order. The value is only ever -1, 0 or 1, so negating
        // it cannot overflow.
        if (!m_bUp)
            compare = -compare;

        return compare;
    }
}
