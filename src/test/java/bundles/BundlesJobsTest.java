package bundles;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.vodacom.tz.R;

import tz.co.vodacom.myvodacomappandroid.BuyForAFriendActivity;

/** The bundle part's jobs whose screens are in the build. */
@RunWith(RobolectricTestRunner.class)
public class BundlesJobsTest {

    @Test
    public void buyForAFriendScreenClosesWhenTheSubscriberBuysForThemself() {
        ActivityController<BuyForAFriendActivity> controller = Robolectric.buildActivity(BuyForAFriendActivity.class).setup();
        BuyForAFriendActivity activity = controller.get();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.text_view_buy_airtime_for_yourself).performClick();

        assertTrue(activity.isFinishing());
    }
}
