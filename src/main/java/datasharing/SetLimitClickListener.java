/*
 * Handles a tap on a member row's set-limit button by opening a dialog for a limit, then posting
 * that limit for the member. The member name is captured at tap time and used later by the
 * callback that receives the entered text. The dialog's submit button listener is given the
 * dialog, that callback and the limit field. If the member is the user's own number (the
 * userMsisdn preference), an alert refuses the change and nothing is sent. Otherwise a JSON body
 * with member, limit and language goes to the set-limit endpoint, and the response handler
 * receives the congratulation text.
 */
package datasharing;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import handlers.DialogOkListener;
import handlers.SetLimitResponseHandler;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.Objects;

import network.ApiRequest;

import app.ui2.AppUtils;
import app.ui2.DismissDialogClickListener;
import app.ui2.TextSubmitClickListener;
import callbacks.StringCallback;

import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingMembersActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

/**
 * Listener class that listens for click on item in recycle-view
 */
public class SetLimitClickListener implements View.OnClickListener {
    /**
     * The adapter and holder are kept so the clicked member can be looked up from the row's
     * current position, not the position it had when bound.
     */
    public final MembersAdapter adapter;
    public final MembersAdapter.MemberViewHolder holder;
    public SetLimitClickListener(MembersAdapter adapter, MembersAdapter.MemberViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Called when item is clicked to set limit on member of family
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        // This needs a bound holder, because getAdapterPosition returns -1 for a row being removed
        // and get(-1) throws.
        String member = adapter.members.get(holder.getAdapterPosition()).name;
        String message = String.format(adapter.context.getString(R.string.delete_member_info), member);
        // This callback runs later with the text typed into the limit field. It captures member,
        // which stays fixed even if the list changes meanwhile.
        StringCallback selection = new StringCallback() {
            @Override
            public void onValue(String limit) {
                // The congratulation popup is shown once the server accepts the limit.
                String message = String.format(adapter.context.getString(R.string.congratulation_set_limit), limit, member);

                Context context = adapter.context;
                // Only a DataSharingMembersActivity context leads to the alert or the request;
                // with any other context the entered limit is dropped.
                if (context instanceof DataSharingMembersActivity) {
                    final DataSharingMembersActivity parentActivity = ((DataSharingMembersActivity)context);

                    // The group owner compares the member against their own stored number here, so
                    // a user cannot set a limit on themselves.
                    if (Objects.equals(member, AppUtils.getPreference(parentActivity, "userMsisdn", ""))) {
                        AlertDialog alert = new AlertDialog.Builder(parentActivity).create();
                        alert.setTitle("Dear Member");
                        alert.setMessage("You can not set your own limit. Only group owners can set limit");
                        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogOkListener(parentActivity));
                        alert.show();

                    } else {
                        String URL = "data-sharing/set-limit";

                        JSONObject jsonParams = new JSONObject();
                        jsonParams.toString();
                        try {
                            jsonParams.put("member", member);
                            // The limit goes into the body as the string that was typed; it is not
                            // parsed or range-checked here.
                            jsonParams.put("limit", limit);
                            jsonParams.put("language", "en");

                            String url = Constant.getBaseUrl() + URL;
                            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder(url);

                            builder.addHeader("Authorization", ServerActivity.getUserToken(parentActivity));
                            builder.addHeader("Content-Type", "application/json");
                            builder.addJsonBody(jsonParams);
                            builder.priority = Priority.LOW;

                            ApiRequest onRequest = new ApiRequest(builder);
                            // The congratulation message built above, with the limit and member
                            // filled in, is passed to SetLimitResponseHandler instead of being
                            // shown here.
                            onRequest.execute(new SetLimitResponseHandler(parentActivity, message));
                        } catch (Exception ex) {
                            // Errors while building the request are only printed.
                            ex.printStackTrace();
                        }
                    }
                }
            }
        };

        // The layout is inflated with a null parent because the dialog supplies its container. As
        // a result, layout_ attributes on the XML root are not applied.
        View alertLayout = LayoutInflater.from(adapter.context).inflate(R.layout.pop_up_set_spend_limit, null);

        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(adapter.context);
        alert.setView(alertLayout);
        final EditText limit = alertLayout.findViewById(R.id.limit);
        // With cancelable set to false, back presses and outside taps do not close the dialog. The
        // close button is wired to DismissDialogClickListener below.
        alert.setCancelable(false);
        final androidx.appcompat.app.AlertDialog dialog = alert.create();
        View submitButton = alertLayout.findViewById(R.id.submit);
        // The entered text reaches onValue through this listener, which gets the dialog, the
        // callback and the EditText.
        submitButton.setOnClickListener(new TextSubmitClickListener(dialog, selection, limit));
        View closeDialog = alertLayout.findViewById(R.id.close);
        closeDialog.setOnClickListener(new DismissDialogClickListener(dialog));

        dialog.show();


    }
}
