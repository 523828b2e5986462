/*
 * Wraps a single target object behind a session-state check, Handler message helpers and response
 * callbacks for the set-tune plans screen. Which type the target must have depends on the method
 * called: a client session for isActive, a Handler for the message helpers, campaign content for
 * apply, and the plans fragment for failure and success. On failure the plan layout shows the
 * error and the listener and analytics are told. On success the selected tone's details are
 * requested again, and RingbackPlanCallback handles the reply.
 */
package app.rbt.ui;

import android.os.Handler;
import android.os.Message;

import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;

import java.util.Objects;

import app.api.internal.ClientSession;
import app.api.internal.SessionConnection;
import app.util.function.ResultCallback;
import base.BaseFragment;
import callback.ResponseCallback;
import listeners.ConsentListener;
import service.ActiveState;

public class MessageHandlerWrapper implements ResponseCallback, ActiveState, ResultCallback {
    /**
     * Cast on each call to the type the called method needs, so one instance should only be used
     * through methods that agree with how it was built.
     */
    public final Object target;

    public MessageHandlerWrapper(Object obj) {
        this.target = obj;
    }

    @Override
    public boolean isActive() {
        // A session with no connection object counts as inactive, and so does one whose connection
        // reports it is not connected.
        SessionConnection connection = ((ClientSession) this.target).connection;
        return connection != null && connection.isConnected();
    }

    public Message obtainMessageWithArgs(int i, int i2, int i3) {
        // Builds a message with a what code and two int arguments from the wrapped Handler; the
        // message is not sent.
        return ((Handler) this.target).obtainMessage(i, i2, i3);
    }

    public Message obtainMessageWithObject(int i, Object obj) {
        // Builds a message carrying an object payload; sending it is left to the caller.
        return ((Handler) this.target).obtainMessage(i, obj);
    }

    public void removeMessages2(int i) {
        ((Handler) this.target).removeMessages(i);
    }

    public boolean sendEmptyMessage2(int i) {
        // Returns the Handler's result, which is false when the message could not be queued.
        return ((Handler) this.target).sendEmptyMessage(i);
    }

    @Override
    public Object apply(Object obj) {
        // The Boolean argument is not read; the wrapped campaign content is returned as is.
        CampaignProto$ThickContent campaignProto$ThickContent = (CampaignProto$ThickContent) this.target;
        Boolean bool = (Boolean) obj;
        return campaignProto$ThickContent;
    }

    @Override
    public void failure(String str) {
        // Only an attached fragment is updated, so a late error does not touch a detached view.
        if (((SetTunePlansFragment) this.target).isAdded()) {
            PlanViewLayout planViewLayout = ((SetTunePlansFragment) this.target).planLayout;
            planViewLayout.message = str;
            // Switches the layout to message mode, and invalidate forces a redraw so the new text
            // appears.
            planViewLayout.state = PlanViewLayout.STATE_MESSAGE;
            planViewLayout.invalidate();
            SetTunePlansFragment fragment = (SetTunePlansFragment) this.target;
            ConsentListener<BaseFragment, RingBackToneDTO> consentListener = fragment.listener;
            // Tells the listener the screen is ready even on failure, so the host can expand or
            // show the sheet with the error.
            if (consentListener != null) {
                consentListener.onReady(fragment);
            }
            SetTunePlansFragment setTunePlansFragment = (SetTunePlansFragment) this.target;
            Objects.requireNonNull(setTunePlansFragment);
            // Logs the price display with no tone and the error text as the reason.
            AnalyticsCloud.getInstance().sendPriceDisplayEvent(setTunePlansFragment.callerSource, null, str);
        }
    }

    @Override
    public void success(Object obj) {
        // The Boolean result is ignored; any success triggers a fresh detail fetch.
        Boolean bool = (Boolean) obj;
        SetTunePlansFragment setTunePlansFragment = (SetTunePlansFragment) this.target;
        Objects.requireNonNull(setTunePlansFragment);
        // Fetches the selected tone's details again with the third flag set to true, and the plans
        // are rebuilt from the reply in RingbackPlanCallback.
        app.rbt.SdkState.getInstance().getServiceManager().getRingBackToneDetail(setTunePlansFragment.selectedRingBackTone.getId(), null, true, new RingbackPlanCallback(setTunePlansFragment));
    }
}
