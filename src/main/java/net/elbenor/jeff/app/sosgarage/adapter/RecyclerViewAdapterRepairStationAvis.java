/*
 * Shows the reviews of one repair station in a RecyclerView. The station is picked once, by its
 * index in the shared WarehouseData list, when the adapter is built. Rows then come from that
 * station's review vector, which stays empty until its extended data has been loaded. Each row
 * shows a star image chosen by the review's note, a localized post date and the review text or a
 * placeholder.
 */
package net.elbenor.jeff.app.sosgarage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.elbenor.jeff.app.sosgarage.R;
import net.elbenor.jeff.app.sosgarage.data.RepairStationData;
import net.elbenor.jeff.app.sosgarage.data.WarehouseData;

public class RecyclerViewAdapterRepairStationAvis extends RecyclerView.Adapter<RecyclerViewAdapterRepairStationAvis.ViewHolder> {

    private LayoutInflater m_Inflater;
    private Context m_context;
    private RepairStationData m_repairStationData;

    public RecyclerViewAdapterRepairStationAvis(Context vContext, int vIndex) {
        this.m_context = vContext;
        // Keeps a reference to the station object rather than to the index, so a later reload of
        // the shared list with new objects does not change which station this adapter shows.
        this.m_repairStationData = WarehouseData.getIntance().m_arrListRepairStationData.get(vIndex);
        m_Inflater = LayoutInflater.from(m_context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = m_Inflater.inflate(R.layout.recycleview_row_repair_station_avis, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        //Get the avis for the current row
        RepairStationData.Avis v_avis = m_repairStationData.m_vecIdAvis.get(position);

        //set the rating
        {
            // The table is indexed by the note, which is expected to be 0 to 5; notes 0 and 1 both
            // get the one-star image.
            int[] v_arrRating = {R.drawable.ic_rating_1_star, R.drawable.ic_rating_1_star, R.drawable.ic_rating_2_stars,
                    R.drawable.ic_rating_3_stars, R.drawable.ic_rating_4_stars, R.drawable.ic_rating_5_stars};
            holder.m_ivRating.setImageResource(v_arrRating[v_avis.m_iNote]);
        }

        //set the date
        {
            String v_strDateFormated="";

            //formate the Date using the Phone language
            SimpleDateFormat v_SimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // Parses the server format yyyy-MM-dd HH:mm:ss and reformats it as day, short
                // month name and year in the default locale, prefixed by the postThe string.
                Date v_Date = v_SimpleDateFormat.parse(v_avis.m_strDate);
                SimpleDateFormat v_SimpleDateFormatLocalize = new SimpleDateFormat("d MMM yyyy");
                v_strDateFormated =m_context.getString(R.string.postThe) + " " + v_SimpleDateFormatLocalize.format(v_Date);
            } catch (ParseException e) {
                // When parsing fails, the date text stays empty.
                e.printStackTrace();
            }

            holder.m_tvAvisDate.setText(v_strDateFormated);
        }

        //Set the comments
        {
            // A null or empty review text shows the NoCommentWithNote string instead.
            if (v_avis.m_strText != null && !v_avis.m_strText.isEmpty()) {
                holder.m_tvAvisText.setText(v_avis.m_strText);
            } else {
                holder.m_tvAvisText.setText(m_context.getString(R.string.NoCommentWithNote));
            }
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // There are zero rows until the station's reviews have been filled in.
        return m_repairStationData.m_vecIdAvis.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView m_tvAvisDate;
        TextView m_tvAvisText;
        ImageView m_ivRating;

        /**
         * Each holder looks up its views once, and they are reused as rows are recycled.
         */
        ViewHolder(View itemView) {
            super(itemView);
            m_tvAvisDate = itemView.findViewById(R.id.txtDateAvis);
            m_tvAvisText = itemView.findViewById(R.id.txtAvis);
            m_ivRating = itemView.findViewById(R.id.imgNoteAvis);
        }
    }
}
