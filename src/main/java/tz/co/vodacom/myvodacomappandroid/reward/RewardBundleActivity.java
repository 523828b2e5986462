/*
 * Collects the details of a reward bundle: a recipient phone number, a message and a sender name.
 * The choice of bundle and payment is left to the screens this one starts. In onCreate the sender
 * spinner starts empty and the sender names are requested in the background, with
 * RewardBundleSenderIdCallback handling the reply. The contacts button either opens the phone book
 * for request 720 or asks for READ_CONTACTS first. The process button checks both text fields and
 * then starts RewardChooseCategory for request 233. When that request returns, the intent it sends
 * back is completed with recipient, message and sender and then started.
 */
package tz.co.vodacom.myvodacomappandroid.reward;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import network.ApiRequest;

import callbacks.ContactCallback;

import app.model3.TreeNode;

import app.adapters2.ItemSpinnerAdapter;

import app.rbt.StringHelpers;

import app.ui2.AppUtils;

import app.reward.callbacks.RewardBundleSenderIdCallback;

import permissions.PermissionRequester;

import androidx.core.content.ContextCompat;

import tz.co.vodacom.myvodacomappandroid.MVAPhoneBook;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

public class RewardBundleActivity extends AppCompatActivity {

    public TextView titleView;
    public Button processButton;
    public ImageView goBackIcon;
    public EditText msisdnField;

    public static final int defaultIndex = 0;
    public EditText messageField;

    public ItemSpinnerAdapter senderAdapter;
    /**
     * This is the list handed to senderAdapter when it is created, and the spinner shows its
     * entries.
     */
    public ArrayList<TreeNode> senders;
    public Spinner senderSpinner;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 79 is handled. Android delivers empty result arrays when the request
        // is cancelled, so the length check also covers that case.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Once permission is granted, the AppUtils contact picker opens directly and
                    // copies the chosen phone into msisdnField.
                    AppUtils.showContactPicker(this, new ContactCallback() {
                        @Override
                        public void onContactSelected(UserContactModel contact) {
                            msisdnField.setText(contact.getPhone());
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * The code sent with the READ_CONTACTS request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 79;

    /**
     * The answer comes back asynchronously through onRequestPermissionsResult with code 79, not as
     * the return value of this call.
     */
    public static void requestContactsPermission(RewardBundleActivity activity) {
        // The permission is requested whether or not a rationale should be shown.
        if (!PermissionRequester.shouldShowRationale(activity, Manifest.permission.READ_CONTACTS)) {
            PermissionRequester.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            PermissionRequester.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent content) {
        super.onActivityResult(requestCode, resultCode, content);
        // Code 720 is the MVAPhoneBook result, which carries a UserContactModel under the
        // "contact" extra.
        if (requestCode == 720 && resultCode == RESULT_OK) {
            if (content != null) {
                UserContactModel contactModel = (UserContactModel) content.getSerializableExtra("contact");
                if (contactModel != null)
                    msisdnField.setText(contactModel.getPhone());
            }
        } else if (requestCode == 233 && resultCode == RESULT_OK) {
            // The intent for code 233 was built by RewardChooseBundle for
            // RewardPurchaseSummaryActivity and passed up unchanged by RewardChooseCategory. If
            // the spinner has no selected item, for example because the sender names have not
            // arrived yet, nothing is started.
            TreeNode node = (TreeNode) senderSpinner.getSelectedItem();
            if (node == null)
                return;
            // The number is normalised only here, so the field can hold whatever format the user
            // typed.
            content.putExtra("msisdn", AppUtils.normalizePhoneNumber(msisdnField.getText().toString()));
            content.putExtra("message", messageField.getText().toString());
            // The selected node's key field is passed on, not the label shown in the spinner.
            content.putExtra("sender", node.key);
            startActivity(content);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_purchase_bundle);

        titleView = (TextView) findViewById(R.id.text_view_selected_bundle);
        goBackIcon = (ImageView) findViewById(R.id.image_view_go_back);
        processButton = (Button) findViewById(R.id.buttom_process);
        LinearLayout payment_lay = (LinearLayout) findViewById(R.id.payments);
        CardView recommended = (CardView) findViewById(R.id.recommended);
        messageField = (EditText) findViewById(R.id.message);

        Intent intent = getIntent();


        // Bind to UI components
        titleView.setText(getString(R.string.bundle_reward_));
        senderSpinner = (Spinner) findViewById(R.id.sender);

        senders = new ArrayList<>();
        senderAdapter = new ItemSpinnerAdapter(this, R.layout.spiner_dropdown_item, senders);
        senderSpinner.setAdapter(senderAdapter);

        // Sender names are requested at low priority. Until the callback fills the list, the
        // spinner stays empty and a completed purchase cannot be forwarded.
        String url = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "CustomerAccount/reward-sender-names");
        ApiRequest.GetRequestBuilder builder = new ApiRequest.GetRequestBuilder<>(url);
        builder.addHeaders("Authorization", ServerActivity.getUserToken(this));
        builder.addHeaders("Content-Type", "application/json");
        builder.priority = Priority.LOW;
        new ApiRequest<>(builder).getAsJsonArray(new RewardBundleSenderIdCallback(this));

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_layout_msisdn);

        EditText editText = (EditText) findViewById(R.id.edit_text_scratch_number);

        msisdnField = (EditText) findViewById(R.id.msisdn);
        Button button = (Button) findViewById(R.id.button_processed);

        findViewById(R.id.contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(RewardBundleActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    AppUtils.showContactPicker(RewardBundleActivity.this, new ContactCallback() {
                        @Override
                        public void onContactSelected(UserContactModel contact) {
                            msisdnField.setText(contact.getPhone());
                        }
                    });
                } else {
                    requestContactsPermission(RewardBundleActivity.this);
                }
            }
        });

        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number is checked before the message, so only the first missing field
                // gets an error on each tap.
                if (StringHelpers.isTextEmpty(msisdnField))
                    msisdnField.setError("Phone number required");
                else if (StringHelpers.isTextEmpty(messageField)) {
                    messageField.setError("Message required");
                } else {
                    Intent intent = new Intent(RewardBundleActivity.this, RewardChooseCategory.class);
                    // Request code 233 is matched in onActivityResult, where the chosen bundle
                    // comes back from the category and bundle screens.
                    startActivityForResult(intent, 233);
                }
            }
        });

        goBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A view keeps one click listener, so this listener is the one left on the contacts view.
        // With permission it opens MVAPhoneBook for code 720. Without permission it asks for
        // READ_CONTACTS, and a grant then leads to the picker in onRequestPermissionsResult.
        findViewById(R.id.contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(RewardBundleActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(RewardBundleActivity.this, MVAPhoneBook.class);
                    startActivityForResult(intent, 720);
                } else {
                    requestContactsPermission(RewardBundleActivity.this);
                }
            }
        });

    }
}
