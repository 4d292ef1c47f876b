/*
 * Sorts repair stations by m_fDistance, nearest first. The explicit comparisons avoid casting a
 * float difference to int, which would turn a gap of 0.4 into 0.
 */
package net.elbenor.jeff.app.sosgarage.data.Comparator;

import java.util.Comparator;

import net.elbenor.jeff.app.sosgarage.data.RepairStationData;

public class GarageDistanceComparator implements Comparator<RepairStationData>
{
    @Override
    public int compare(RepairStationData p0, RepairStationData p1)
    {
        int compare = 0;

        if (p0.m_fDistance > p1.m_fDistance) {
            compare = 1;
        } else if (p0.m_fDistance < p1.m_fDistance) {
            compare = -1;
        }

        return compare;
    }
}
