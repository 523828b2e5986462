/*
 * Lists prize-history entries with a title, a description and a win date reformatted for display.
 * Each bind reads the item at the holder's adapter position. It parses the item's timestamp with
 * the yyyy-MM-dd'T'HH:mm:ss pattern and writes it out as dd/MM/yyyy HH:mm:ss. Rows register a
 * click handler that does nothing.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.brivaria.HistoryItem;
import app.ui2.AppUtils;

public class HistoryAdapter extends RecyclerView.Adapter {


    public ArrayList<HistoryItem> items;


    public HistoryAdapter(Context context, ArrayList<HistoryItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BrivaRiaPrizeHistoryViewHolder castedHolder = (BrivaRiaPrizeHistoryViewHolder) holder;

        // The holder's adapter position equals the position argument during a normal bind.
        HistoryItem item = items.get(castedHolder.getAdapterPosition());

        String currentLanguage = AppUtils.getPreference(castedHolder.title.getContext(), "language", "sw").toUpperCase();
        String date = item.date;
        // Both formatters use the default locale and time zone, so the time of day is not shifted
        // between parse and format. parse(String) does not need to consume the whole text, so
        // trailing characters after the seconds are ignored.
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        // The value starts empty so that a failed parse shows blank text instead of a date left
        // over from a recycled row.
        String normalOutputDate = "";
        try {
            normalOutputDate = format.format(formatTime.parse(date)).toString();
        } catch (ParseException e) {
            // an unparsable date is shown as empty text
        }

        castedHolder.title.setText(item.title);
        castedHolder.winDate.setText(normalOutputDate);
        castedHolder.description.setText(item.description);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecyclerView.ViewHolder holder;
        switch(viewType) {
            case 0 : {
                View genreView = LayoutInflater.from(context).inflate(R.layout.shake_and_win_prize_history_item, parent, false);

                holder = new BrivaRiaPrizeHistoryViewHolder(genreView);

                break;
            }
            default: {
                throw new RuntimeException("There is no type that matches the type "
                        + viewType
                        + " + make sure your using types "
                        + "   correctly");
            }
        }

        return holder;
    }

    public class BrivaRiaPrizeHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public TextView winDate;
        public TextView description;

        public BrivaRiaPrizeHistoryViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.winDate = (TextView) itemView.findViewById(R.id.win_date);
            this.description = (TextView) itemView.findViewById(R.id.description);
            itemView.setOnClickListener(this);
        }

        /**
         * The handler is empty, so taps on history rows have no effect.
         */
        @Override
        public void onClick(View view) {

        }
    }


}
