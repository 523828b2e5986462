/*
 * Handles a tap on a member row's delete button by asking for confirmation and, if the user
 * confirms, sending a removal request for that member. The member name is read from the adapter's
 * list at the holder's current position when the button is tapped, before the popup opens. If the
 * name equals the stored userMsisdn preference, the self-removal endpoint is used; otherwise the
 * remove-member endpoint is used. The request is sent only when the adapter's context is a
 * DataSharingMembersActivity. After a confirmed selection the info popup shows in every case.
 */
package datasharing;

import android.content.Context;
import android.view.View;

import handlers.Logger2;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.Objects;

import network.ApiRequest;

import app.ui2.AppUtils;
import callbacks.BooleanCallback;

import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingMembersActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class MemberRemoveListener implements View.OnClickListener {
    public final MembersAdapter adapter;
    public final MembersAdapter.MemberViewHolder holder;
    public MemberRemoveListener(MembersAdapter adapter, MembersAdapter.MemberViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The holder must still be bound. getAdapterPosition returns -1 for a row that is being
        // removed, and get(-1) throws.
        final String clickedMember = adapter.members.get(holder.getAdapterPosition()).name;
        String message = String.format(adapter.context.getString(R.string.delete_member_info), clickedMember);
        AppUtils.showConfirmPopup(adapter.context, message, new BooleanCallback() {
            @Override
            public void onResult(boolean selection) {
                if (selection == true) {
                    // The name read when the button was clicked is used, so it matches the member
                    // shown in the confirm popup.
                    String member = clickedMember;
                    Context context = adapter.context;
                    // The activity supplies both the stored own number and the auth token. With
                    // any other context no request is built, but the info popup below still
                    // appears.
                    if (context instanceof DataSharingMembersActivity) {
                        DataSharingMembersActivity parentActivity = ((DataSharingMembersActivity)context);

                        String URL;
                        // The preference falls back to an empty string when it is unset.
                        // Objects.equals also copes with a null member name.
                        if (Objects.equals(member, AppUtils.getPreference(parentActivity, "userMsisdn", ""))) {
                            URL = "data-sharing/member-remove-self";
                        } else {
                            URL = "data-sharing/remove-member";
                        }

                        JSONObject jsonParams = new JSONObject();
                        try {
                            jsonParams.put("member", member);
                            jsonParams.put("language", "en");

                            // URL holds only the relative path, which is appended to the base URL,
                            // for example base + "data-sharing/remove-member".
                            String url = Constant.getBaseUrl() + URL;
                            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder(url);
                            builder.addHeader("Authorization", ServerActivity.getUserToken(parentActivity));
                            builder.addHeader("Content-Type", "application/json");
                            builder.addJsonBody(jsonParams);
                            builder.priority = Priority.LOW;

                            ApiRequest onRequest = new ApiRequest(builder);
                            // Logger2 built on the activity receives the response of the removal
                            // request.
                            onRequest.execute(new Logger2(parentActivity));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // This runs right after execute is called, so the popup does not depend on the
                    // server's answer.
                    String message = String.format(adapter.context.getString(R.string.delete_member_info), member);
                    AppUtils.showInfoPopup(adapter.context, message);
                }
            }
        });


    }
}
