package rbtscreens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import androidx.fragment.app.Fragment;

import com.vallevel.rbtsdkui.activities.AboutUsActivity;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.rbt.RbtUtils;
import app.rbt.ui.CongratulationsBottomSheet;
import app.rbt.ui.SetNameTuneSheetFragment;
import app.rbt.ui.SetTunePlansFragment;
import app.ui2.AppUtils;
import server.StandInServer;
import server.State;
import tz.co.vodacom.myvodacomappandroid.braretra.BrareTraActivity;

/** The store's bottom sheets and the steps they host. */
@RunWith(RobolectricTestRunner.class)
public class StoreSheetsTest {

    /** Enters the store as a subscriber does: the caller tunes tile of the entertainment services, then PROCEED. */
    static void enterStore() {
        StandInServer.start();
        State.Subscriber subscriber = StandInServer.STATE.subscribers.values().iterator().next();
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.savePreference(context, "userToken", StandInServer.STATE.signIn(subscriber));
        AppUtils.savePreference(context, "userMsisdn", subscriber.msisdn);
        BrareTraActivity services = Robolectric.buildActivity(BrareTraActivity.class,
                new Intent().putExtra("service", context.getString(R.string.entertainment))).setup().get();
        services.adapter.listener.onItemClick(null, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @Test
    public void aPurchaseStepsSuccessShowsTheCongratulationsAndItsOkClosesTheSheet() {
        enterStore();
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        RingBackToneDTO tone = new RingBackToneDTO();
        SetNameTuneSheetFragment sheet = RbtUtils.createRingBackToneSheet("Name tune card", tone);
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        shadowOf(Looper.getMainLooper()).idle();
        SetTunePlansFragment plans = (SetTunePlansFragment) frame(sheet);

        // The purchase went through with no consent to ask for.
        SetTunePlansFragment.handlePurchaseResponse(plans, new DrasaTraResponseDTO());
        shadowOf(Looper.getMainLooper()).idle();
        CongratulationsBottomSheet congratulations = (CongratulationsBottomSheet) frame(sheet);
        assertTrue(sheet.isAdded());

        congratulations.requireView().findViewById(R.id.tv_ok_contest_bottom_sheet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());
    }

    private static Fragment frame(SetNameTuneSheetFragment sheet) {
        return sheet.getChildFragmentManager().findFragmentById(R.id.layout_frame_bottom_sheet);
    }
}
