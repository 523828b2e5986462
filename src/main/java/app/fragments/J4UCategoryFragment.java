/*
 * Shows the J4U bundle categories in a three-column grid. On view creation it asks for consent to
 * a language-specific terms text and stores the answer under ju4_privacy. It also wires a back
 * button that broadcasts a HOME intent and requests the category list, whose callback fills the
 * categories list shared with the adapter. Tapping a category logs an event and opens either the
 * bff activity or J4UMoreInformationActivity, depending on its systemId, passing the category
 * itself as an extra.
 */
package app.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.util.RequestUrls;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Objects;

import tz.co.vodacom.myvodacomappandroid.J4UMoreInformationActivity;
import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.bff;
import tz.co.vodacom.myvodacomappandroid.models.J4UBundleCategoryModel;

import app.adapters2.J4uCategoryAdapter;
import app.ui2.AppUtils;
import callbacks.BooleanCallback;
import requests.ApiRequest;

public class J4UCategoryFragment extends Fragment {
    public View rootView;
    /**
     * Page index sent with the HOME broadcast when the back button is pressed.
     */
    public static final int defaultPosition = 0;
    public RecyclerView recyclerView;
    public J4uCategoryAdapter adapter;
    /**
     * Owned by this fragment but filled by J4UCategoriesCallback; the adapter is built around this
     * same list, so additions appear after notifyDataSetChanged.
     */
    public ArrayList<J4UBundleCategoryModel> categories;
    public J4UCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_j4_u, container, false);
        String lan = AppUtils.getPreference(getContext(), "language", "sw");
        String terms = "ju4_privacy.text";

        // Any stored language other than sw gets the English terms file ju4_privacy.text.
        if (lan.equals("sw")) {
            terms = "ju4_privacy_sw.text";
        } else {
            terms = "ju4_privacy.text";
        }
        AppUtils.showTermsWithConsent(getContext(), terms, new callbacks.BooleanCallback() {
            @Override
            public void onResult(boolean isAccepted) {

                // Stores the answer whether it is true or false, so a decline is recorded as well
                // as an acceptance.
                SharedPreferences preferences = AppUtils.getPreferences(getContext());
                preferences.edit().putBoolean("ju4_privacy", isAccepted).apply();
            }
        });
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().sendBroadcast(new Intent("HOME").putExtra("page", defaultPosition));

            }
        });
        // The list must exist before the adapter is built on it and before the request callback
        // can append to it.
        categories = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new J4uCategoryAdapter(getContext(), categories);
        recyclerView.setAdapter(adapter);

        adapter.itemListener = new J4uCategoryAdapter.J4uCategoryItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                Objects.toString(categories.get(position));
                // Only a systemId equal to bff routes to the bff activity; every other value opens
                // J4UMoreInformationActivity with the same two extras.
                if (categories.get(position).getSystemId().toString().equals("bff")) {
                    MyVodacom.logEvent("j4u_category", "J4U Category" + " - " + categories.get(position).getTitle());

                    Intent intent = new Intent(getActivity(), bff.class);
                    intent.putExtra("category", categories.get(position));
                    intent.putExtra("systemId", categories.get(position).getSystemId());
                    getActivity().startActivity(intent);
                } else {
                    String.valueOf(categories.get(position));
                    MyVodacom.logEvent("j4u_category", "J4U Category" + " - " + categories.get(position).getTitle());
                    Intent intent = new Intent(getActivity(), J4UMoreInformationActivity.class);
                    intent.putExtra("category", categories.get(position));
                    intent.putExtra("systemId", categories.get(position).getSystemId());
                    startActivity(intent);
                }
            }
        };
        View finalRootView = rootView;
        finalRootView.toString();
        // The progress view is shown here and hidden again by the callback on either success or
        // error.
        finalRootView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        String url = RequestUrls.onBaseUrl(new StringBuilder(), "customerMarketingProduct/j4u/category");
        ApiRequest.GetRequestBuilder apiRequestBuilder = new ApiRequest.GetRequestBuilder<>(url);
        apiRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(getContext()));
        apiRequestBuilder.addHeaders("Content-Type", "application/json");
        apiRequestBuilder.priority = Priority.LOW;
        // The callback receives this fragment and the root view so it can update categories, the
        // adapter and the progress view.
        new ApiRequest<>(apiRequestBuilder).getAsJSONArray(new J4UCategoriesCallback(this, finalRootView));


        return rootView;
    }




}
