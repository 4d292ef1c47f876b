/*
 * Sorts repair stations by m_strName with case-sensitive String ordering, so uppercase letters
 * come before lowercase ones.
 */
package net.elbenor.jeff.app.sosgarage.data.Comparator;

import java.util.Comparator;

import net.elbenor.jeff.app.sosgarage.data.RepairStationData;

public class GarageNameComparator implements Comparator<RepairStationData>
{
    @Override
    public int compare(RepairStationData p0, RepairStationData p1) {
        return p0.m_strName.compareTo(p1.m_strName);
    }
}
