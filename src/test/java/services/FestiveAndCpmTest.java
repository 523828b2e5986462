package services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.vodacom.tz.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.cpm.callbacks.LoginPinCallback;
import app.ui2.AppUtils;
import server.StandInServer;
import server.State;
import tz.co.vodacom.myvodacomappandroid.commons.CommonSuccessActivity;
import tz.co.vodacom.myvodacomappandroid.cpm.CPMAccountManagerActivity;
import tz.co.vodacom.myvodacomappandroid.cpm.CPMLoginActivity;
import tz.co.vodacom.myvodacomappandroid.cpm.CPMServiceActionActivity;
import tz.co.vodacom.myvodacomappandroid.cpm.CPMServicesActivity;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaChoosePresentActivity;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaPointsActivity;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaShareLoveActivity;

@RunWith(RobolectricTestRunner.class)
public class FestiveAndCpmTest {

    @Rule
    public final testing.ScreensClosed screens = new testing.ScreensClosed();

    /**
     * Static and shared by every test in the class, so server-side changes made by one test are
     * seen by the next.
     */
    static State.Subscriber subscriber;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
        subscriber = StandInServer.STATE.subscribers.values().iterator().next();
    }

    @Before
    public void signIn() {
        Context context = RuntimeEnvironment.getApplication();
        // Re-issued before every test, so a test that overwrites the token with "expired" cannot
        // break the following one.
        AppUtils.savePreference(context, "userToken", StandInServer.STATE.signIn(subscriber));
        try {
            // Picasso allows its singleton to be set only once per process and throws
            // IllegalStateException after that, so later tests just keep the first instance.
            com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(context).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void choosingAPresentOpensTheSuccessScreenAndEarnsPoints() throws Exception {
        VodaSantaChoosePresentActivity choose = Robolectric.buildActivity(VodaSantaChoosePresentActivity.class).setup().get();
        // Waits for the three presents loaded from the server before touching the list.
        await(() -> choose.presents.size() == 3);
        RecyclerView list = choose.findViewById(R.id.list);
        // Robolectric gives the RecyclerView no layout pass on its own, so measuring it and laying
        // it out in a 1000x2000 area creates the view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Position 1 is the second present in the list.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // peek leaves the intent queued so getNextStartedActivity below can take it.
        await(() -> Shadows.shadowOf(choose).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(choose).getNextStartedActivity();
        assertEquals(CommonSuccessActivity.class.getName(), next.getComponent().getClassName());

        // A separately opened points screen reads the total from the server, so finding "10" there
        // shows that the choice was stored.
        VodaSantaPointsActivity points = Robolectric.buildActivity(VodaSantaPointsActivity.class).setup().get();
        await(() -> points.binding.pointsText.getText().length() > 0);
        assertTrue(points.binding.pointsText.getText().toString(), points.binding.pointsText.getText().toString().contains("10"));
    }

    @Test
    public void sharingLoveKeepsTheSecondNumber() throws Exception {
        VodaSantaShareLoveActivity share = Robolectric.buildActivity(VodaSantaShareLoveActivity.class).setup().get();
        // Lets work posted during setup finish before the number is typed, so that work cannot
        // overwrite the text.
        ShadowLooper.idleMainLooper();
        share.binding.secondNumberText.setText("0754000002");
        share.binding.changeNumberButton.performClick();
        await(() -> Shadows.shadowOf(share).peekNextStartedActivity() != null);
        VodaSantaShareLoveActivity again = Robolectric.buildActivity(VodaSantaShareLoveActivity.class).setup().get();
        // The reopened screen shows the saved number in international form: "0754000002" comes
        // back with its leading 0 replaced by 255, as "255754000002".
        await(() -> again.binding.secondNumberText.getText().toString().equals("255754000002"));
    }

    @Test
    public void aFailedSecondNumberRequestClosesThePleaseWaitDialog() throws Exception {
        // Set after signIn has run, so this screen's request uses a token the server rejects; only
        // the dialog's closing is checked.
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "userToken", "expired");
        VodaSantaShareLoveActivity share = Robolectric.buildActivity(VodaSantaShareLoveActivity.class).setup().get();
        await(() -> !share.progressDialog.isShowing());
    }

    @Test
    public void cpmLoginListsServicesAndChannelsAndAddsAPeer() throws Exception {
        CPMLoginActivity login = Robolectric.buildActivity(CPMLoginActivity.class).setup().get();
        // Calls the PIN callback directly, with the number in local form: substring(3) drops the
        // first three characters, so "255754000001" becomes "0754000001" after the added "0".
        new LoginPinCallback(login, new JSONObject().put("msisdn", "0" + subscriber.msisdn.substring(3))).onPinEntered("4321");
        await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(CPMServicesActivity.class.getName(), Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        CPMServicesActivity services = Robolectric.buildActivity(CPMServicesActivity.class).setup().get();
        await(() -> services.services.size() == 2);
        // The first of the two services must have the system id "MPESA".
        assertEquals("MPESA", services.services.get(0).getSystemId());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CPMServiceActionActivity.class)
                .putExtra("systemId", "MPESA_PROMO");
        CPMServiceActionActivity action = Robolectric.buildActivity(CPMServiceActionActivity.class, intent).setup().get();
        await(() -> action.binding.smsSwitch.isChecked());
        // The server's starting settings have SMS on and email off.
        assertTrue(!action.binding.emailSwitch.isChecked());
        // A finger turns calls off: the switch is pressed while it toggles, and the server keeps the change.
        await(() -> action.binding.callSwitch.isChecked() && !action.progressDialog.isShowing());
        touch(action.binding.callSwitch);
        // Waiting for the dialog to close means the server has answered the change before the
        // screen is reopened.
        await(() -> !action.progressDialog.isShowing());
        // Built again with the same intent, so it reads the settings afresh; an unchecked call
        // switch proves the server kept the change.
        CPMServiceActionActivity reopened = Robolectric.buildActivity(CPMServiceActionActivity.class, intent).setup().get();
        await(() -> !reopened.progressDialog.isShowing());
        assertTrue(!reopened.binding.callSwitch.isChecked());
        // Turns calls back on, so the shared subscriber is left as it was found.
        touch(reopened.binding.callSwitch);
        await(() -> !reopened.progressDialog.isShowing() && reopened.binding.callSwitch.isChecked());

        CPMAccountManagerActivity account = Robolectric.buildActivity(CPMAccountManagerActivity.class).setup().get();
        // The account screen shows the full international number, not the local form that was
        // typed at login.
        await(() -> account.binding.msisdnText.getText().toString().equals(subscriber.msisdn));
        assertNotNull(account.binding.namesText.getText());
    }

    @Test
    public void aPinDigitTypedAgainInItsOwnBoxIsTheOneSent() throws Exception {
        CPMLoginActivity login = Robolectric.buildActivity(CPMLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.msisdn_text)).setText("0" + subscriber.msisdn.substring(3));
        login.findViewById(R.id.submit).performClick();
        // Submitting the number opens the PIN dialog; getLatestDialog returns that dialog.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        int[] boxes = {R.id.edit_text_otp_1, R.id.edit_text_otp_2, R.id.edit_text_otp_3, R.id.edit_text_otp_4};
        // Puts one digit in each of the four boxes: substring(i, i + 1) of "4921" gives "4", "9",
        // "2", "1".
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) dialog.findViewById(boxes[i])).setText("4921".substring(i, i + 1));
        }
        // The mistyped second digit is corrected in its own box: the PIN is 4321.
        ((EditText) dialog.findViewById(boxes[1])).setText("3");
        // The button with id recharge submits the PIN in this dialog, and a correct PIN leads on
        // to the service list.
        dialog.findViewById(R.id.recharge).performClick();
        await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(CPMServicesActivity.class.getName(), Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finger's tap: the view is pressed while it is clicked. */
    private static void touch(View view) {
        // Pressed before the click and released after it, as a finger does, so code that checks
        // isPressed treats the change as the user's.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    @Test
    public void anExpiredCpmSessionOpensThePinLoginAgain() throws Exception {
        // The CPM screens keep their own "cpmUserToken", separate from "userToken"; with an
        // expired one the account request fails and the PIN login opens again.
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "cpmUserToken", "expired");
        CPMAccountManagerActivity account = Robolectric.buildActivity(CPMAccountManagerActivity.class).setup().get();
        await(() -> Shadows.shadowOf(account).peekNextStartedActivity() != null);
        assertEquals(CPMLoginActivity.class.getName(), Shadows.shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }
}
