/*
 * Builds a roaming services menu from a string array whose entries are paired by index with four
 * icons, and drops one entry when the stored registration status is not "Pre-Pay". That status
 * sets paymentType once in onCreate. The click listener then uses paymentType to map list
 * positions to actions, because removing an entry shifts every position after it. A tap opens the
 * spend limit or tariff screen, shows a self-service dialog, or shows an FAQ text file chosen by
 * the language preference.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;

import app.callbacks2.RoamingFreeServicesCloseListener;
import app.callbacks2.RoamingFreeServicesDismissListener;

import app.adapters2.RoamingServiceAdapter;

import app.ui2.AppUtils;

import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

public class RoamingFreeServices extends AppCompatActivity {

    public ArrayList<PaymentModel> paymentModels;
    public RecyclerView recyclerView;

    public RoamingServiceAdapter adapter;
    /**
     * 0 when the stored registration status is "Pre-Pay", 1 otherwise. It is set before the list
     * is built and is read again on every tap to decide what each position means.
     */
    public int paymentType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roming_free_services);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A missing regStatus preference defaults to "Pre-Pay", so paymentType stays 0 and every
        // entry is kept.
        String regStatus = AppUtils.getPreference(RoamingFreeServices.this,"regStatus", "Pre-Pay");


        // The comparison is exact and case-sensitive, so any other stored text, including a
        // different spelling of the same word, selects paymentType 1.
        if(regStatus.equals("Pre-Pay")){
            paymentType = 0;
        }else{
            paymentType = 1;
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            com.google.common.util.concurrent.a_2.b(supportActionBar,false,true,false);
        }


        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        paymentModels = new ArrayList<>();

        int[] logo = new int[]{
                R.mipmap.speed_limit,
                R.mipmap.roaming_self,
                R.mipmap.roaming_tarif_transfer,
                R.mipmap.roaming_self_faq
        };
        String[] names = getResources().getStringArray(R.array.roaming_free_services);

        // Each name i gets logo[i], so the pairing depends on the string array's order matching
        // the order of the four icons.
        for(int i=0;i<names.length;i++){
            paymentModels.add(new PaymentModel(names[i],logo[i]));
        }


        // Non pre-paid users don't get the self-service activation entry
        if (paymentType == 1) {
            // Example: with four names A, B, C, D, removing index 1 leaves A, C, D at positions 0,
            // 1, 2. This is why the paymentType 1 branch below maps position 1 to tariffs and
            // position 2 to the FAQ.
            paymentModels.remove(1);
        }

        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,  LinearLayoutManager.VERTICAL, false));
        adapter = new RoamingServiceAdapter(this, paymentModels);
        recyclerView.setAdapter(adapter);
        adapter.listener = new RoamingServiceAdapter.RoamingServiceClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The same position means different things in the two branches. For example,
                // position 1 opens the activation dialog for type 0 but the tariff screen for type
                // 1.
                if(paymentType == 0){
                    if(position == 0){
                        startActivity(new Intent(RoamingFreeServices.this, RoamingSpendLimit.class));
                    }else if(position == 1){
                        String title = getString(R.string.activate_roaming);
                        String subtitle = getString(R.string.roaming_self_service);
                        // The dialog layout is inflated without a parent, and its text and Switch
                        // label are filled in before the dialog is built.
                        View dialogView = LayoutInflater.from(RoamingFreeServices.this).inflate(R.layout.pop_up_act_deat_layout, null);
                        TextView info = dialogView.findViewById(R.id.info);
                        Switch submit = dialogView.findViewById(R.id.title);
                        info.setText(subtitle);
                        submit.setText(title);

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RoamingFreeServices.this);
                        dialogBuilder.setView(dialogView);
                        // With setCancelable(false), back presses and taps outside do not close
                        // the dialog, so the close and submit handlers attached below are what the
                        // user acts on.
                        dialogBuilder.setCancelable(false);

                        AlertDialog dialog = dialogBuilder.create();


                        // Both handlers receive the activity and the dialog instance, which only
                        // exists after create(). That is why they are attached between create()
                        // and show().
                        dialogView.findViewById(R.id.close).setOnClickListener(new RoamingFreeServicesDismissListener(RoamingFreeServices.this,dialog));
                        dialogView.findViewById(R.id.submit).setOnClickListener(new RoamingFreeServicesCloseListener(RoamingFreeServices.this,dialog));
                        dialog.show();

                    }else if(position == 2){
                        startActivity(new Intent(RoamingFreeServices.this, RoamingTarrifs.class));
                    }else if(position == 3){
                        String fileName;
                        // The language preference defaults to "sw", which selects
                        // roamingbundle_faqsw.text. Any other stored value selects
                        // roamingbundle_faq.text.
                        if (!AppUtils.getPreference(RoamingFreeServices.this,"language", "sw").equals("sw")) {
                            fileName = "roamingbundle_faq.text";
                        }else{
                            fileName = "roamingbundle_faqsw.text";
                        }
                        AppUtils.showTermsDialog(RoamingFreeServices.this, fileName);
                    }
                }else if(paymentType == 1){
                    if(position == 0){
                        startActivity(new Intent(RoamingFreeServices.this, RoamingSpendLimit.class));
                    }else if(position == 1){
                        startActivity(new Intent(RoamingFreeServices.this, RoamingTarrifs.class));
                    }else if(position == 2){
                        String fileName;
                        if (!AppUtils.getPreference(RoamingFreeServices.this,"language", "sw").equals("sw")) {
                            fileName = "roamingbundle_faq.text";
                        }else{
                            fileName = "roamingbundle_faqsw.text";
                        }
                        AppUtils.showTermsDialog(RoamingFreeServices.this, fileName);
                    }
                }
            }
        };
    }
}
