/*
 * Builds the data-sharing home screen. It inflates the layout by hand, checks that each required
 * view exists, wraps them in a GridViewBinding, and wires the back, delete-group, balance, info
 * and rename controls. A two-column grid of four options sends each tap by the option's stored
 * code to one of four actions: fetching the group, buying a bundle, managing members, or the mini
 * statement. The four request methods build the same kind of request: a JSON body, an
 * Authorization header and a path under Constant.getBaseUrl(), handed to a response callback that
 * receives this activity. ownerBalance and fetchGroup first put a non-cancelable progress dialog
 * in progressDialog; setGroupName and removeAllMembers do not.
 */
package tz.co.vodacom.myvodacomappandroid.data_sharing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.MoreOptionsAdapter;

import app.binding.GridViewBinding;
import app.ui2.AppUtils;
import app.ui2.CancelDialogClickListener;
import app.ui2.EditTextSubmitClickListener;

import callbacks.BooleanCallback;
import callbacks.StringCallback;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import network.ApiRequest;

import org.json.JSONObject;

import responses.GroupCallback;
import responses.OwnerBalanceCallback;
import responses.RemoveAllMembersCallback;
import responses.SetGroupNameCallback;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.models.MoreOptionModel;

import views.ViewLookup;

public class DataSharingActivity extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * Assigned once in onCreate, only after all six required views have been found.
     */
    public GridViewBinding binding;
    public MoreOptionsAdapter optionAdapter;
    public ProgressDialog progressDialog;
    /**
     * The order of adds sets the grid order; each model's third argument is the code that
     * onItemClick switches on.
     */
    public ArrayList<MoreOptionModel> options = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText groupName = (EditText) findViewById(R.id.group_name);
        // Inflated with no parent and attachToRoot false; the view is later passed to
        // setContentView itself.
        View root = getLayoutInflater().inflate(R.layout.activity_data_sharing, null, false);
        GridViewBinding inflate = null;
        // Required views are looked up in turn; the first missing one is reported below
        int missingId = R.id.balance_check;
        Button firstButton = (Button) ViewLookup.findChildViewById(root, R.id.balance_check);
        if (firstButton != null) {
            missingId = R.id.delete_group;
            Button secondButton = (Button) ViewLookup.findChildViewById(root, R.id.delete_group);
            if (secondButton != null) {
                missingId = R.id.edit_group;
                Button thirdButton = (Button) ViewLookup.findChildViewById(root, R.id.edit_group);
                if (thirdButton != null) {
                    missingId = R.id.image_view_reward_go_back;
                    ImageView image = (ImageView) ViewLookup.findChildViewById(root, R.id.image_view_reward_go_back);
                    if (image != null) {
                        missingId = R.id.info;
                        TextView label = (TextView) ViewLookup.findChildViewById(root, R.id.info);
                        if (label != null) {
                            missingId = R.id.list;
                            RecyclerView list = (RecyclerView) ViewLookup.findChildViewById(root, R.id.list);
                            if (list != null) {
                                // The root is cast to RelativeLayout, so the layout's top-level
                                // view must be that type or the cast throws.
                                inflate = new GridViewBinding((RelativeLayout) root, firstButton, secondButton, thirdButton, image, label, list);
                            }
                        }
                    }
                }
            }
        }
        // If any lookup returned null, inflate stays null and missingId still holds that view's
        // id. For example, if delete_group is absent, the message names R.id.delete_group's
        // resource and the activity fails to start.
        if (inflate == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
        this.binding = inflate;
        setContentView(root);
        // Codes 0 to 3 match the four branches of onItemClick below.
        this.options.add(new MoreOptionModel(getString(R.string.add_members), R.mipmap.dsharing_add_member, 0));
        this.options.add(new MoreOptionModel(getString(R.string.buy_bundle), R.mipmap.bundle_box, 1));
        this.options.add(new MoreOptionModel(getString(R.string.manage_members), R.mipmap.dsharing_manage_members, 2));
        this.options.add(new MoreOptionModel(getString(R.string.mini_statement), R.mipmap.dsharing_mini_statement, 3));
        this.optionAdapter = new MoreOptionsAdapter(this, this.options);
        // The binding's image is the back control; finishing closes this screen.
        this.binding.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataSharingActivity.this.finish();
            }
        });
        this.binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion proceeds only when the confirm popup reports true; a false result does
                // nothing.
                AppUtils.showConfirmPopup(DataSharingActivity.this, DataSharingActivity.this.getString(R.string.delete_group_confirm), new BooleanCallback() {
                    @Override
                    public void onResult(boolean ok) {
                        if (ok) {
                            // The success popup is shown before removeAllMembers sends its
                            // request. The server's answer is handled by RemoveAllMembersCallback.
                            AppUtils.showInfoPopup(DataSharingActivity.this, DataSharingActivity.this.getString(R.string.success_delete_group_message));
                            DataSharingActivity.this.removeAllMembers();
                        }
                    }
                });
            }
        });
        this.binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataSharingActivity.this.ownerBalance();
            }
        });
        this.binding.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showInfoPopup(DataSharingActivity.this, DataSharingActivity.this.getString(R.string.data_sharing_info));
            }
        });
        this.binding.thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Receives the text submitted from the rename popup and forwards it unchanged to
                // setGroupName.
                StringCallback stringCallba = new StringCallback() {
                    @Override
                    public void onValue(String member) {
                        DataSharingActivity.this.setGroupName(member);
                    }
                };
                View popupView = LayoutInflater.from(DataSharingActivity.this).inflate(R.layout.pop_up_edit_group, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(DataSharingActivity.this);
                builder.setView(popupView);
                EditText nameInput = (EditText) popupView.findViewById(R.id.group_name);
                // Back presses and outside taps do not dismiss the popup, so only the submit and
                // close buttons end it.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                // The submit listener is built from the dialog, the input field and the callback
                // above; the close listener gets only the dialog.
                popupView.findViewById(R.id.submit).setOnClickListener(new EditTextSubmitClickListener(dialog, stringCallba, nameInput));
                popupView.findViewById(R.id.close).setOnClickListener(new CancelDialogClickListener(dialog));
                dialog.show();
            }
        });
        // Two columns lay the four options out as a 2x2 grid.
        this.binding.list.setLayoutManager(new GridLayoutManager(this, 2));
        MoreOptionsAdapter moreOptionsAdapter = new MoreOptionsAdapter(this, this.options);
        this.optionAdapter = moreOptionsAdapter;
        this.binding.list.setAdapter(moreOptionsAdapter);
        // Routing uses the tapped model's getPosition() code, not the adapter index. For example,
        // tapping the third cell reads options.get(2).getPosition(), which is 2, and opens
        // DataSharingMembersActivity. Code 0 calls fetchGroup, and any other code returns without
        // action.
        this.optionAdapter.onMoreOptionClickListener = new MoreOptionsAdapter.OnMoreOptionClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int i = DataSharingActivity.this.options.get(position).getPosition();
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i == 3) {
                                Intent intent = new Intent(DataSharingActivity.this, DataSharingMiniStatementActivity.class);
                                DataSharingActivity.this.startActivity(intent);
                                return;
                            }
                            return;
                        }
                        Intent intent2 = new Intent(DataSharingActivity.this, DataSharingMembersActivity.class);
                        DataSharingActivity.this.startActivity(intent2);
                        return;
                    }
                    // Opens the bundle flow with the key "wezesha_bundle", the same key the
                    // balance screen uses.
                    AppUtils.openBundleNotification(DataSharingActivity.this, "wezesha_bundle");
                    return;
                }
                DataSharingActivity.this.fetchGroup();
            }
        };
    }

    /**
     * Requests the owner's balance with an empty JSON body at LOW priority; OwnerBalanceCallback
     * gets this activity.
     */
    void ownerBalance() {
        JSONObject obj = new JSONObject();
        obj.toString();
        try {
            // The dialog is indeterminate (true) and is kept in the public progressDialog field,
            // which can be reached through the activity passed to the callback.
            this.progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
            this.progressDialog.setCancelable(false);
            String endPoint = Constant.getBaseUrl() + "data-sharing/owner-balance-main";
            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(endPoint);
            // The user token from ServerActivity goes into the Authorization header as returned,
            // with no prefix added.
            builder.addHeader("Authorization", ServerActivity.getUserToken(this));
            builder.addHeader("Content-Type", "application/json");
            builder.setJsonBody(obj);
            builder.priority = Priority.LOW;
            ApiRequest apiRequest = new ApiRequest<>(builder);
            apiRequest.execute(new OwnerBalanceCallback(this));
        } catch (Exception e) {
        }
    }

    /**
     * Runs for option code 0. It sends an empty body to data-sharing/get-group at HIGH priority,
     * under a progress dialog, and hands the result to GroupCallback.
     */
    void fetchGroup() {
        JSONObject obj = new JSONObject();
        try {
            this.progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
            this.progressDialog.setCancelable(false);
            String endPoint = Constant.getBaseUrl() + "data-sharing/get-group";
            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(endPoint);
            builder.addHeader("Authorization", ServerActivity.getUserToken(this));
            builder.addHeader("Content-Type", "application/json");
            builder.setJsonBody(obj);
            builder.priority = Priority.HIGH;
            ApiRequest apiRequest = new ApiRequest<>(builder);
            apiRequest.execute(new GroupCallback(this));
        } catch (Exception e) {
        }
    }

    /**
     * Sends the new name with a fixed language. For example, "Family" becomes
     * {"name":"Family","language":"en"}. No progress dialog is shown.
     */
    void setGroupName(String name) {
        JSONObject obj = new JSONObject();
        obj.toString();
        try {
            obj.put("name", name);
            obj.put("language", "en");
            String endPoint = Constant.getBaseUrl() + "data-sharing/set-group-name";
            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(endPoint);
            builder.addHeader("Authorization", ServerActivity.getUserToken(this));
            builder.addHeader("Content-Type", "application/json");
            builder.setJsonBody(obj);
            builder.priority = Priority.LOW;
            ApiRequest apiRequest = new ApiRequest<>(builder);
            apiRequest.execute(new SetGroupNameCallback(this));
        } catch (Exception e) {
        }
    }

    /**
     * Sends an empty body to data-sharing/remove-all-members at LOW priority; no progress dialog
     * is shown.
     */
    void removeAllMembers() {
        JSONObject obj = new JSONObject();
        obj.toString();
        try {
            String endPoint = Constant.getBaseUrl() + "data-sharing/remove-all-members";
            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(endPoint);
            builder.addHeader("Authorization", ServerActivity.getUserToken(this));
            builder.addHeader("Content-Type", "application/json");
            builder.setJsonBody(obj);
            builder.priority = Priority.LOW;
            ApiRequest apiRequest = new ApiRequest<>(builder);
            apiRequest.execute(new RemoveAllMembersCallback(this));
        } catch (Exception e) {
        }
    }
}
