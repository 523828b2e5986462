/*
 * Builds the "More" menu grid. The option list comes from the string array R.array.more with
 * parallel icon and code tables, plus fixed extra entries, and is pruned by payment method and
 * minor status. Each model's position code, not its list index, picks the click action: start an
 * activity, broadcast a "HOME" page change, or call loadFeature. The options list and adapter are
 * public state that DeployedFeaturesCallback reorders after the background "feature/deployed"
 * request. progressDialog is shared with BundleCategoryCallback, which dismisses the dialog that
 * loadFeature shows.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.adapters2.MoreOptionsAdapter;
import tz.co.vodacom.myvodacomappandroid.BuildYourOwnBundleActivity;
import tz.co.vodacom.myvodacomappandroid.BuyBundleActivity;
import tz.co.vodacom.myvodacomappandroid.CustomerCareActivity;
import tz.co.vodacom.myvodacomappandroid.FreeServices;
import tz.co.vodacom.myvodacomappandroid.InterRoamingChoose;
import tz.co.vodacom.myvodacomappandroid.InternationalRoaming;
import tz.co.vodacom.myvodacomappandroid.MVAAwebView;
import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.OtherVodacomApps;
import tz.co.vodacom.myvodacomappandroid.RewardActivity;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.Settings;
import tz.co.vodacom.myvodacomappandroid.TuzoPointActivity;
import tz.co.vodacom.myvodacomappandroid.cpm.CPMEntryActivity;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingActivity;
import tz.co.vodacom.myvodacomappandroid.braretra.BrareTraActivity;
import tz.co.vodacom.myvodacomappandroid.FraudsterActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.models.MoreOptionModel;
import tz.co.vodacom.myvodacomappandroid.nipigetafu.NipigeTafuActivity;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocHome;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocLogin;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryActivity;
import app.ui2.AppUtils;

public class MoreFragment extends Fragment {

    /**
     * Sent as the "page" extra of the "HOME" broadcast when back is tapped.
     */
    public static final int defaultPage = 0;

    public RecyclerView list;
    public MoreOptionsAdapter adapter;
    /**
     * List order is grid order. Entries are identified by their position code, which
     * DeployedFeaturesCallback's reordering does not change.
     */
    public ArrayList<MoreOptionModel> options;
    /**
     * Assigned only by loadFeature and dismissed by BundleCategoryCallback when the categories
     * arrive.
     */
    public ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Uses the iterator so entries can be removed during the walk, and removes every entry with
     * that code. With codes 9, 2, 2 and position 2, only 9 remains; a code with no entry changes
     * nothing.
     */
    public final void removeByPosition(int position) {
        Iterator<MoreOptionModel> iter = options.iterator();
        while (iter.hasNext()) {
            MoreOptionModel str = iter.next();
            if (str.getPosition() == position) {
                iter.remove();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_more, container, false);

        // A fresh list on each view creation keeps entries from piling up when the view is
        // rebuilt.
        options = new ArrayList<>();


        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().sendBroadcast(new Intent("HOME").putExtra("page", defaultPage));
            }
        });

        // icons, positions and options_string are parallel: entry i gets string i, icon i and code
        // i. There are nine icons and nine codes, so a string array longer than nine throws
        // ArrayIndexOutOfBoundsException here.
        int[] icons = new int[]{
                R.mipmap.free_services_icon,
                R.mipmap.international_roaming,
                R.mipmap.other_apps,
                R.mipmap.help_settings,
                R.mipmap.settings,
                R.mipmap.more_shake_win,
                R.mipmap.bundle_box,
                R.mipmap.tuzo_points,
                R.mipmap.business,
        };

        // These codes are the keys of the click switch below; for example, the first entry gets
        // code 9, which opens FreeServices.
        int[] positions = new int[]{9, 13, 14, 15, 16, 2, 7, 10, 1};

        String[] options_string = getResources().getStringArray(R.array.more);

        for (int i = 0; i < options_string.length; i++) {

            options.add(new MoreOptionModel(options_string[i], icons[i], positions[i]));

        }


        try {
            // Defaults to an empty string, and any exception while reading is swallowed, so
            // nothing is removed in that case.
            String payment_method = AppUtils.getPreferences(getContext()).getString("paymentMethod", "");

            if (payment_method.equals("Pre-Pay")) {
                // Pre-Pay users lose any entry with code 5; case 5 of the click switch also
                // refuses Pre-Pay.
                removeByPosition(5);
            }


        } catch (Exception ex) {

        }

        //add Nipige Tafu Menu
        options.add(new MoreOptionModel("Nipige Tafu", R.mipmap.nipige_tafu_more, 18, "nipige_tafu"));

        options.add(new MoreOptionModel(" CPM", R.mipmap.more_cpm, 26));

        options.add(new MoreOptionModel(getString(R.string.fraudster), R.mipmap.more_fraudster, 27));
        options.add(new MoreOptionModel(getString(R.string.usage_history), R.mipmap.roaming_tarif_transfer, 25));

        // A minor loses codes 2, 4, 10 and 22. Of the entries added above, this removes codes 2
        // and 10, while 18, 25, 26 and 27 stay.
        if (AppUtils.getPreferences(getContext()).getBoolean("minor_status", false)) {
            removeByPosition(2);
            removeByPosition(4);
            removeByPosition(10);
            removeByPosition(22);
        }


        list = view.findViewById(R.id.list);

        // Three columns put index 2, where DeployedFeaturesCallback places new features, at the
        // end of the first row.
        GridLayoutManager lLayout = new GridLayoutManager(getContext(), 3);

        list.setLayoutManager(lLayout);

        adapter = new MoreOptionsAdapter(getContext(), options);

        list.setAdapter(adapter);

        // item is the adapter index. Looking up the code through options keeps clicks correct
        // after entries are moved or removed.
        adapter.listener = new MoreOptionsAdapter.OnMoreOptionClickListener() {
            @Override
            public void onItemClick(View view, int item) {

                Intent intent;
                // A code with no matching case does nothing on click.
                switch (options.get(item).getPosition()) {
                    case 9:
                        MyVodacom.logEvent("more_free_services", "Free Services More");
                        intent = new Intent(getContext(), FreeServices.class);
                        startActivity(intent);
                        break;

                    case 1:
                        intent = new Intent(getContext(), BuyBundleActivity.class);
                        startActivity(intent);
                        MyVodacom.logEvent("BuyBundleMore", "Buy Bundle");

                        break;
                    case 2:
                        MyVodacom.logEvent("more_tikisa_ushinde", "More tikisa ushinde");
                        AppUtils.showBrivaRia(getContext());
                        break;
                    case 3:
                        intent = new Intent(getContext(), BuildYourOwnBundleActivity.class);
                        MyVodacom.logEvent("more_jimixie", "Jimixie More");
                        startActivity(intent);
                        break;
                    case 4:
                        MyVodacom.logEvent("more_j4u", "More J4U");
                        // Switches the home screen to page 2 by broadcast instead of starting an
                        // activity.
                        getContext().sendBroadcast(new Intent("HOME").putExtra("page", 2));
                        break;
                    case 5:
                        String payment_method = AppUtils.getPreferences(getContext()).getString("paymentMethod", "");
                        // The payment method is checked again at click time, so Pre-Pay never
                        // loads "kasi_internet".
                        if (!payment_method.equals("Pre-Pay")) {
                            loadFeature(MoreFragment.this, "kasi_internet");
                        }
                        break;

                    case 6:
                        loadFeature(MoreFragment.this,"red_relax");
                        MyVodacom.logEvent("RedRelaxMore","RedRelax More" );

                        break;
                    case 7:
                        MyVodacom.logEvent("more_tuzo", "Tuzo More");
                        intent = new Intent(getContext(), TuzoPointActivity.class);
                        startActivity(intent);
                        break;
                    case 8:
                        loadFeature(MoreFragment.this,"pindua_pindua");
                        MyVodacom.logEvent("PinduaPinduaMore","PinduaPindua More" );

                        break;

                    case 10:
                        MyVodacom.logEvent("Spoc", "Spoc More");
                        // The mere presence of the "spocUserToken" key, whatever its value,
                        // chooses SpocHome over SpocLogin.
                        if (AppUtils.getPreferences(getContext()).contains("spocUserToken")) {
                            intent = new Intent(getContext(), SpocHome.class);
                            startActivity(intent);
                        } else {
                            intent = new Intent(getContext(), SpocLogin.class);
                            startActivity(intent);
                        }
                        break;
                    case 11:
                        MyVodacom.logEvent("more_vodacom_deals", "Vodacom Deal More");
                        intent = new Intent(getContext(), MVAAwebView.class);
                        intent.putExtra("page", "https://deals.telco.example");
                        intent.putExtra("title", getString(R.string.voda_deals));
                        startActivity(intent);

                        break;
                    case 12:

                        MyVodacom.logEvent("InternationalMore", "International");

                        intent = new Intent(getContext(), InterRoamingChoose.class);
                        intent.putExtra("title", getString(R.string.international));
                        startActivity(intent);

                        break;
                    case 13:

                        MyVodacom.logEvent("RoamingMore", "Roaming More");

                        intent = new Intent(getContext(), InternationalRoaming.class);
                        startActivity(intent);

                        break;
                    case 14:
                        MyVodacom.logEvent("more_other_vodacom_apps", "OtherVodacomApps More");

                        intent = new Intent(getContext(), OtherVodacomApps.class);
                        startActivity(intent);
                        break;

                    case 15:
                        intent = new Intent(getContext(), CustomerCareActivity.class);
                        MyVodacom.logEvent("more_help", "Help");
                        startActivity(intent);
                        break;

                    case 16:
                        MyVodacom.logEvent("SettingsMore", "Settings More");

                        intent = new Intent(getContext(), Settings.class);
                        startActivity(intent);
                        break;
                    case 17:
                        intent = new Intent(getContext(), RewardActivity.class);
                        MyVodacom.logEvent("more_voda_njiwa", "Voda Njiwa More");
                        startActivity(intent);
                        break;

                    case 18://Nipige Tafu
                        intent = new Intent(getContext(), NipigeTafuActivity.class);
                        MyVodacom.logEvent("Help", "Help More");
                        startActivity(intent);
                        break;

                    case 22:
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        intent2.setData(Uri.parse("ultron://settings"));
                        startActivity(intent2);
                        break;
                    case 24:
                        MyVodacom.logEvent("more_digital_services", "More Digital Services");
                        intent = new Intent(getContext(), BrareTraActivity.class);
                        startActivity(intent);
                        break;
                    case 25:
                        MyVodacom.logEvent("more_usage_history", "Help More");
                        intent = new Intent(getContext(), UsageHistoryActivity.class);
                        startActivity(intent);
                        break;
                    case 26:
                        MyVodacom.logEvent("more_cpm", "Help More");
                        intent = new Intent(getContext(), CPMEntryActivity.class);
                        startActivity(intent);
                        break;
                    case 27:
                        MyVodacom.logEvent("more_fraudster", "Fraudster More");
                        intent = new Intent(getContext(), FraudsterActivity.class);
                        startActivity(intent);
                        break;
                    case 28:
                        MyVodacom.logEvent("more_data_speed", "Data speed Management");
                        intent = new Intent(getContext(), DataSharingActivity.class);
                        startActivity(intent);
                        break;


                }
            }
        };

        // The response arrives later in DeployedFeaturesCallback, which changes options after this
        // view has been returned. Any exception while building the request is swallowed, and the
        // menu keeps the order built above.
        try {
            String url = Constant.getBaseUrl() + "feature/deployed";
            ANRequest.GetRequestBuilder request = new ANRequest.GetRequestBuilder<>(url);
            request.addHeaders("Authorization", ServerActivity.getUserToken(getContext()));
            request.addHeaders("Content-Type", "application/json");
            request.setPriority(Priority.LOW);
            new ANRequest<>(request).getAsJSONArray(new DeployedFeaturesCallback(this));
        } catch (Exception ex) {

        }



        return view;
    }

    /**
     * The fragment must be attached because getContext and getString are used. The dialog cannot
     * be cancelled, so the user waits until BundleCategoryCallback dismisses it.
     */
    public static void loadFeature(MoreFragment fragment, String category) {
        fragment.progressDialog = ProgressDialog.show(fragment.getContext(), fragment.getString(R.string.please_wait),
                fragment.getString(R.string.proccess_request), true);
        fragment.progressDialog.setCancelable(false);

        BundleCategoryCallback callback = new BundleCategoryCallback(fragment);
        AppUtils.fetchCategories(fragment.getContext(), category, callback);
    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
