package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.model3.Notice;

/**
 * Lists countries with their dial codes. The search filters the loaded list by country or code.
 */
public class DialCodesAdapter extends RecyclerView.Adapter<DialCodesAdapter.DialCodeViewHolder> {

    /** The screen's list; a filter narrows it to the matches of the list last loaded. */
    public ArrayList<Notice> dialCodes;
    /** The list as last loaded from the server, and the matches of the last filter. */
    public ArrayList<Notice> loaded = new ArrayList<>();
    public ArrayList<Notice> matches = new ArrayList<>();
    public DialCodeClickListener clickListener;

    /** Types the listener the screen sets; taps on a row do nothing more. */
    public interface DialCodeClickListener {
    }

    public DialCodesAdapter(Context context, ArrayList<Notice> dialCodes) {
        this.dialCodes = dialCodes;
    }

    @Override
    public int getItemCount() {
        return dialCodes == null ? 0 : dialCodes.size();
    }

    @NonNull
    @Override
    public DialCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DialCodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DialCodeViewHolder holder, int position) {
        // A Notice made from a dial code holds the code in heading and the country in body.
        holder.country.setText(dialCodes.get(position).body);
        holder.code.setText(dialCodes.get(position).heading);
    }

    /** Keeps the entries of the list last loaded whose country or code holds the text. */
    public class DialCodeFilter {
        public void filter(CharSequence text) {
            // A list that is not the last filter's result came from the server since.
            if (!dialCodes.equals(matches)) {
                loaded = new ArrayList<>(dialCodes);
            }
            String query = text.toString().toLowerCase();
            matches = new ArrayList<>();
            for (Notice notice : loaded) {
                if (notice.body.toLowerCase().contains(query) || notice.heading.contains(query)) {
                    matches.add(notice);
                }
            }
            dialCodes.clear();
            dialCodes.addAll(matches);
            notifyDataSetChanged();
        }
    }

    public static class DialCodeViewHolder extends RecyclerView.ViewHolder {
        public TextView country;
        public TextView code;

        public DialCodeViewHolder(View view) {
            super(view);
            country = view.findViewById(R.id.name);
            code = view.findViewById(R.id.phone);
        }
    }
}
