/*
 * Shows one bundle's price, title and validity and collects the choices needed to buy it. The user
 * picks one of the two payment channels in a grid and can switch to a second tab to enter another
 * recipient's number, typed or picked from contacts. The process button checks that a channel is
 * chosen and, on the recipient tab, that the number is valid. It then opens
 * PurchaseSummaryActivity with the normalized number, the channel title and the bundle. Contact
 * picking uses request code 720, and the contacts permission request uses 79.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.adapters2.PaymentsAdapter;
import permissions.PermissionRequester;
import compat.ColorResolver;
import app.ui2.AppUtils;

import tz.co.vodacom.myvodacomappandroid.models.BundleModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

public class BundleDescriptionActivity extends AppCompatActivity {
    public TextView selectedBundleView;
    public ImageView goBackView;
    /**
     * -1 means no payment channel has been chosen yet; the process button refuses to continue
     * until a click stores an index.
     */
    public int selectedChannelIndex = -1;
    public TextView priceView;
    public TextView expireView;
    public TextView descriptionView;

    public ArrayList<PaymentModel> paymentChannels;

    public static final int DEFAULT_VALUE = 0;
    public RecyclerView paymentList;

    public BundleModel bundle;
    public TabLayout tabLayout;
    public LinearLayout msisdnLayout;
    public EditText msisdnInput;
    public Button processButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 720) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    UserContactModel contact = (UserContactModel) data.getSerializableExtra("contact");
                    if (contact != null) {
                        msisdnInput.setText(contact.getPhone());
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bundle_description);


        selectedBundleView = findViewById(R.id.text_view_selected_bundle);
        goBackView = findViewById(R.id.image_view_go_back);
        processButton = findViewById(R.id.buttom_process);

        priceView = findViewById(R.id.price);
        descriptionView = findViewById(R.id.description);
        expireView = findViewById(R.id.expire);


        Intent intent = getIntent();
        selectedBundleView.setText("Buy Bundle");
        // The bundle extra must be present, since the lines below read its price, title and
        // validity without a null check.
        bundle = (BundleModel) intent.getSerializableExtra("bundle");

        priceView.setText(String.format(getString(R.string.money_tsh), AppUtils.formatGrouped(bundle.getPrice())));
        descriptionView.setText(bundle.getTitle());
        expireView.setText(String.format(getString(R.string.valid_for), bundle.getValidity()));


        msisdnLayout = findViewById(R.id.linear_layout_msisdn);

        tabLayout = findViewById(R.id.tabs);

        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        msisdnLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        msisdnLayout.setVisibility(View.VISIBLE);
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabListener);


        EditText editTextScratchNumber = findViewById(R.id.edit_text_scratch_number);
        msisdnInput = findViewById(R.id.msisdn);
        Button buttonProcessed = findViewById(R.id.button_processed);


        paymentChannels = new ArrayList<>();

        paymentList = findViewById(R.id.list);
        // Three columns, so both payment channels sit on one row.
        paymentList.setLayoutManager(new GridLayoutManager(this, 3));

        // The order matters: adapter positions index into this list, so position 0 is airtime and
        // position 1 is M-Pesa.
        paymentChannels.add(new PaymentModel(getString(R.string.airtime), R.mipmap.airtime_icon));
        paymentChannels.add(new PaymentModel(getString(R.string.m_pesa), R.mipmap.mpesa_payment_icon));

        final PaymentsAdapter adapter = new PaymentsAdapter(this, paymentChannels);
        paymentList.setAdapter(adapter);


        findViewById(R.id.contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the contacts permission granted, the picker opens straight away; otherwise
                // a request is made, and onRequestPermissionsResult opens the picker if the user
                // grants it.
                if (ColorResolver.checkPermission(BundleDescriptionActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(BundleDescriptionActivity.this, MVAPhoneBook.class), 720);
                } else {
                    requestContactsPermission();
                }
            }
        });


        adapter.listener = new PaymentsAdapter.PaymentClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < paymentChannels.size(); i++) {
                    paymentChannels.get(i).setSelected(false);
                }

                paymentChannels.get(position).setSelected(true);
                adapter.notifyDataSetChanged();

                selectedChannelIndex = position;

            }
        };

        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedChannelIndex > -1) {
                    Intent intent = new Intent(BundleDescriptionActivity.this, PurchaseSummaryActivity.class);

                    // A number is read and sent only on the recipient tab; on tab 0 no msisdn
                    // extra is added.
                    if (tabLayout.getSelectedTabPosition() == 1) {
                        if (AppUtils.validatePhoneNumber(BundleDescriptionActivity.this, msisdnInput)) {
                            String value = msisdnInput.getText().toString();

                            // Normalization: +255754123456 loses the plus, and 0754 123 456
                            // becomes 255754 123 456. Spaces are removed after the prefix is
                            // handled, giving 255754123456.
                            if (msisdnInput.getText().toString().startsWith("+")) {
                                value = msisdnInput.getText().toString().substring(1);
                            } else if (msisdnInput.getText().toString().startsWith("0")) {
                                value = "255" + msisdnInput.getText().toString().substring(1);
                            }

                            intent.putExtra("msisdn", value.replace(" ", ""));
                        } else {
                            // An invalid number stops here, without navigating.
                            return;
                        }
                    }

                    // The channel is passed as its title string, not as the PaymentModel.
                    intent.putExtra("paymentChannel", paymentChannels.get(selectedChannelIndex).getTitle());
                    intent.putExtra("bundle", bundle);

                    startActivity(intent);
                } else {
                    AppUtils.showErrorMessage(BundleDescriptionActivity.this, getString(R.string.select_payment_method));
                }
            }
        });

        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 79 is handled. A grant opens the contact picker with request 720; a denial
        // or an empty result does nothing.
        switch (requestCode) {
            case 79: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, MVAPhoneBook.class), 720);
                }
                return;
            }
        }
    }

    /**
     * Asks for READ_CONTACTS, also after an earlier denial. The answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestContactsPermission() {

        PermissionRequester.requestPermissions(BundleDescriptionActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 79);


    }
}
