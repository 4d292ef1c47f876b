/*
 * Orders reviews by their date text, parsed with the pattern year-month-day hours:minutes:seconds.
 * Built with true, the oldest comes first; built with false, the newest comes first.
 */
package net.elbenor.jeff.app.sosgarage.data.Comparator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import net.elbenor.jeff.app.sosgarage.data.RepairStationData;

public class AvisDateComparator  implements Comparator<RepairStationData.Avis>
{
    private boolean m_bUp;

    public AvisDateComparator(boolean bUpDown)
    {
        m_bUp = bUpDown;
    }

    public int compare(RepairStationData.Avis o1,
                       RepairStationData.Avis o2)
    {
        int compare = 0;

        // A new formatter is made on each call because SimpleDateFormat keeps mutable parse state.
        SimpleDateFormat spdateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date1 = spdateFormat.parse(o1.m_strDate);
            Date date2 = spdateFormat.parse(o2.m_strDate);

            if((date1 != null) && (date2 != null))
            {
                compare = date1.compareTo(date2);
            }
        } catch (ParseException e) {
            // A date that does not match the pattern, such as one without its time part, stops the
            // sort with an unchecked exception wrapping the ParseException.
            throw new RuntimeException(e);
        }


        if(!m_bUp) compare = -compare;

        return compare;
    }


}
