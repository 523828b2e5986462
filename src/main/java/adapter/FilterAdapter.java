/*
 * Suggests search terms as the user types, using the adapter's Filter. performFiltering runs on
 * the filter's worker thread and calls search, which posts the text to the bundle search with the
 * user's token and blocks until the answer arrives. Each bundle's description in the chosen
 * language becomes one suggestion. publishResults then replaces the adapter's items with that
 * list. Any failed request or bad answer ends as an empty list, so the dropdown clears.
 */
package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.androidnetworking.common.ANRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.ui2.AppUtils;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

/**
 * Suggestions for the search field: as the user types, the text is sent to the bundle search and
 * the descriptions of the bundles it finds, in the app's language, are offered to pick from.
 */
public class FilterAdapter extends ArrayAdapter<String> {

    public final Context context;

    public FilterAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> suggestions = new ArrayList<>();
                // Null or empty text sends no request and gives zero suggestions.
                if (constraint != null && constraint.length() > 0) {
                    try {
                        // If search throws, this assignment never happens, so the empty list from
                        // above is published.
                        suggestions = search(constraint.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                FilterResults results = new FilterResults();
                results.values = suggestions;
                results.count = suggestions.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The old items are cleared first, so a new list replaces them rather than adding
                // to them.
                clear();
                if (results.values != null)
                    addAll((List<String>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    /** Runs on the filter's worker thread, so the request is made in place. */
    public List<String> search(String text) throws Exception {
        JSONObject body = new JSONObject().put("search", text).put("source", "normal");
        Request request = new Request.Builder()
                .url(Constant.baseUrl() + "voda-search-engine/search/in-base-no-save/v/2")
                .header("Authorization", ServerActivity.getUserToken(context))
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .build();
        List<String> suggestions = new ArrayList<>();
        try (Response response = ANRequest.okHttpClient.newCall(request).execute()) {
            // An error status or a missing body gives an empty list rather than an exception.
            if (!response.isSuccessful() || response.body() == null)
                return suggestions;
            JSONArray bundles = new JSONObject(response.body().string()).getJSONArray("body");
            // The stored language, "sw" by default, is uppercased to match the key under
            // "language". For example, "sw" reads the key "SW". A missing key throws, and the
            // whole list is then dropped.
            String language = AppUtils.getPreference(context, "language", "sw").toUpperCase();
            for (int i = 0; i < bundles.length(); i++) {
                suggestions.add(bundles.getJSONObject(i).getJSONObject("descriptionOg").getJSONObject("language").getString(language));
            }
        }
        return suggestions;
    }
}
