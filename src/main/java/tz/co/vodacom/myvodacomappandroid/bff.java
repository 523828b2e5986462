/*
 * Lets the user pick a J4U bundle category for a phone number and opens J4UMoreInformationActivity
 * with both. onCreate sets up a three-column category grid, the number field and the contacts and
 * back buttons, then starts a GET for the categories. A category tap with an empty number shows a
 * notice instead. The number can come from a contact picker when contacts permission is held;
 * otherwise permission is requested, a grant opens MVAPhoneBook, and onActivityResult copies the
 * picked contact's phone into the field.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.rbt.StringHelpers;
import app.ui2.AppUtils;

import callbacks.ContactCallback;

import app.callbacks2.J4UBundleCallback;

import app.adapters2.J4uCategoryAdapter;

import tz.co.vodacom.myvodacomappandroid.models.J4UBundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

public class bff extends AppCompatActivity {
    public static final int DEFAULT_INDEX=0;
    /**
     * Backs categoryAdapter; a tapped category is read from it by position.
     */
    public ArrayList<J4UBundleCategoryModel> categories;
    public J4uCategoryAdapter categoryAdapter;
    public RecyclerView categoryList;
    public EditText msisdnInput;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bff);
        msisdnInput = findViewById(R.id.msisdn);
        categories = new ArrayList<>();
        TextView friendNumber = findViewById(R.id.friend_number);

        categoryList = findViewById(R.id.list);
        categoryList.setLayoutManager(new GridLayoutManager(this, 3));
        categoryAdapter = new J4uCategoryAdapter(this, categories);
        categoryList.setAdapter(categoryAdapter);

        categoryAdapter.itemListener = new J4uCategoryAdapter.J4uCategoryItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                msisdnInput.getText().toString();
                // The notice needs both the equals test and StringHelpers.isTextEmpty to hold;
                // otherwise the typed text goes on as msisdn.
                if(msisdnInput.getText().toString().equals("") && StringHelpers.isTextEmpty(msisdnInput)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(bff.this);
                    builder.setTitle(getString(R.string.menu_j4u));
                    builder.setMessage(getString(R.string.j4u_no_phone_msg));
                    // Not cancelable, so only its button closes it; the button's handler adds
                    // nothing to the default dismissal.
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.dismiss_nipigetafu),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }else{
                    Intent intent = new Intent(bff.this, J4UMoreInformationActivity.class);
                    // The category object and the typed number travel as the "category" and
                    // "msisdn" extras.
                    intent.putExtra("category", categories.get(position));
                    intent.putExtra("msisdn", msisdnInput.getText().toString());
                    startActivity(intent);
                }
            }
        };

    findViewById(R.id.contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With contacts permission the in-app picker fills the number at once; without it
                // the permission request leads on to MVAPhoneBook after a grant.
                if (androidx.core.content.ContextCompat.checkSelfPermission(bff.this, Manifest.permission.READ_CONTACTS)
                        == PackageManager.PERMISSION_GRANTED) {
                    AppUtils.showContactPicker(bff.this, new ContactCallback() {
                        @Override
                        public void onContactSelected(UserContactModel contact) {
                            msisdnInput.setText(contact.getPhone());
                        }
                    });
                } else {
                    requestContactPermission();
                }
            }
        });
        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        findViewById(R.id.progress).setVisibility(View.VISIBLE);

        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        // The category reply goes to J4UBundleCallback, constructed with this activity.
        String url = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "customerMarketingProduct/j4u/category");
        ANRequest.GetRequestBuilder endpoint = new ANRequest.GetRequestBuilder<>(url);
        endpoint.addHeaders("Authorization", ServerActivity.getUserToken(this));
        endpoint.addHeaders("Content-Type", "application/json");
        endpoint.priority = Priority.LOW;
        ANRequest request = new ANRequest<>(endpoint);
        request.getAsJSONArray(new J4UBundleCallback(this));
    }

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_CONTACTS = 79;
    private void requestContactPermission(){
        final bff context = this;

        // Whichever of the two opposite checks holds, the same request is sent, so no explanation
        // is shown before the prompt.
        if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_CONTACTS)){
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }

        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_CONTACTS)){
           androidx.core.app.ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The phone book opened after a grant answers under 720 with the picked contact.
        if (requestCode == 720 && resultCode == RESULT_OK && data != null) {
            // The contact extra may be missing; then the field keeps its text.
            UserContactModel contact = (UserContactModel) data.getSerializableExtra("contact");
            if (contact != null) {
                msisdnInput.setText(contact.getPhone());
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults){
        if (requestCode == REQUEST_READ_CONTACTS){
            // Only a grant opens MVAPhoneBook under 720; a denial or an empty result from an
            // interrupted prompt does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startActivityForResult(new Intent(this, MVAPhoneBook.class), 720);

            }
        }
    }
}
