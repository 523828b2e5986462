/*
 * Profile screen that lists the user's number categories in a three-column grid. The customer name
 * and MSISDN are read from stored preferences. The category list starts empty and is shared with
 * the adapter, and a profile request sent on creation passes its JSON array reply to
 * MultipleNumbersCallback. Tapping a category opens MultipleNumbersList with that item's id. Other
 * buttons open the add-number and SIM swap screens, close the screen, or confirm logout through a
 * dialog, and the add, SIM swap and logout taps first log an event through MyVodacom.logEvent.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import org.json.JSONObject;

import app.adapters2.MultipleNumbersCategoryAdapter;
import app.callbacks2.MultipleNumbersCallback;
import app.model4.ServiceItem;
import app.ui2.AppUtils;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class MultipleNumbers extends AppCompatActivity {

    public Button addNumberButton;
    public LinearLayout simSwapLayout;
    public RecyclerView recyclerView;
    /**
     * The adapter is given this same list, and the positions its clicks report are used as indexes
     * into it. Its entries therefore have to stay in the order the adapter shows them.
     */
    public ArrayList<ServiceItem> numbers;
    public MultipleNumbersCategoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_numbers_main);

        addNumberButton = this.<Button>findViewById(R.id.addNumber);
        TextView name = findViewById(R.id.name);
        TextView msisdn = findViewById(R.id.msisdn);
        TextView registrationStatus = findViewById(R.id.registrationStatus);


        simSwapLayout = findViewById(R.id.sim_swap);

        addNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyVodacom.logEvent("my_profile_add", "My Profile Add");
                startActivity(new Intent(MultipleNumbers.this, MultipleNumbersAdd.class));
            }
        });

        simSwapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyVodacom.logEvent("sim_swap_status", "SIM Swap Status");
                startActivity(new Intent(MultipleNumbers.this, SimSwapStatusActivity.class));
            }
        });

        numbers = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);
        // With three columns, items 0 to 2 fill the first row and items 3 to 5 the second.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        adapter = new MultipleNumbersCategoryAdapter(this, this.numbers);
        recyclerView.setAdapter(adapter);

        adapter.clickListener = new MultipleNumbersCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent myIntent = new Intent(MultipleNumbers.this, MultipleNumbersList.class);
                Bundle bundle = new Bundle();

                // The tapped item's id is sent as the "categoryId" string extra.
                bundle.putString("categoryId", numbers.get(position).id);
                myIntent.putExtras(bundle);
                MultipleNumbers.this.startActivity(myIntent);

            }
        };

        ((TextView) findViewById(R.id.name)).setText(AppUtils.getPreference(this, "customerName", ""));
        ((TextView) findViewById(R.id.msisdn)).setText(AppUtils.getPreference(this, "userMsisdn", ""));

        JSONObject params = new JSONObject();
        try {

            // The endpoint is formed by appending "customer_profile/get-profile" directly to
            // Constant.getBaseUrl().
            String url = Constant.getBaseUrl() + "customer_profile/get-profile";

            ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder<>(url);
            builder.addHeaders("Authorization", ServerActivity.getUserToken(this));
            builder.addHeaders("Content-Type", "application/json");
            builder.priority = Priority.LOW;

            // The call returns at once. The JSON array reply is handled later by
            // MultipleNumbersCallback, which receives this activity.
            new ANRequest<>(builder).getAsJSONArray(new MultipleNumbersCallback(this));
        } catch (Exception e) {
        }

        ((ImageView) findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog view is inflated on each tap, with a null parent because the
                // AlertDialog attaches it.
                View popupView = LayoutInflater.from(MultipleNumbers.this).inflate(R.layout.pop_logout_layout, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(MultipleNumbers.this);
                builder.setView(popupView);
                // show() builds and displays the dialog in one step. The returned reference is the
                // one the cancel button dismisses.
                AlertDialog dialog = builder.show();

                popupView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyVodacom.logEvent("my_profile_logout", "My Profile Logout");
                        // Confirming calls AppUtils.logout with this activity as its context.
                        AppUtils.logout(MultipleNumbers.this);
                    }
                });

                popupView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
