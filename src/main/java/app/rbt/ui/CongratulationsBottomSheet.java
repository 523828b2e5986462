/*
 * Shows the success view after a tune is set. newInstance packs the caller source and tone into
 * arguments, and readArguments restores them. setupContent picks a preview mode from the tone's
 * subtype or type and binds a BottomSheetPreview into the showcase frame. When the contest flag
 * and the post-purchase config allow it, it shows a cross-promotion banner to new users or to
 * users whose catalog subscription name is in the configured list. The handler field is shared:
 * onResume posts its delayed task only while handler is null, and onStop releases the preview's
 * player.
 */
package app.rbt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.k_2;
import androidx.appcompat.widget.AppCompatImageView;

import com.vallevel.rbtsdkui.activities.WebViewActivity;
import com.vallevel.rbtsdkui.configuration.AppConfigConstants;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.ContestFeatureDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.util.AppConstant;
import com.vodacom.tz.R;

import app.rbt.RbtUtils;
import app.rbt.SdkState;
import app.ui.ClickDispatcher;
import base.BaseFragment;
import listeners.ConsentListener;
import preview.BottomSheetPreview;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CongratulationsBottomSheet extends BaseFragment {

    public static final int INITIAL_STATE = 0;
    
    /**
     * Filled by readArguments from the same bundle keys that newInstance writes; both stay null if
     * the bundle is null.
     */
    public String callerSource;
    public RingBackToneDTO ringBackTone;
    public BottomSheetPreview planPresenter;
    public FrameLayout showcaseLayout;
    public LinearLayout crossPromotionLayout;
    public AppCompatImageView crossPromotionImage;

    /**
     * Assigned either by a banner click or by onResume; once it is non-null, later onResume calls
     * schedule nothing.
     */
    public Handler handler;

    /**
     * SetCallerTuneSheet assigns itself here right after newInstance.
     */
    public ConsentListener<BaseFragment, RingBackToneDTO> callback;

    /** A click on the sheet whose later task reaches the sheet, and its callback, through outer. */
    public abstract class SheetNotifier implements View.OnClickListener {
        public final CongratulationsBottomSheet outer = CongratulationsBottomSheet.this;
    }

    /**
     * The keys used here must match the ones readArguments reads, and the tone goes in through
     * putSerializable, so RingBackToneDTO must stay Serializable.
     */
    public static CongratulationsBottomSheet newInstance(String callerSource, RingBackToneDTO ringBackTone) {

        CongratulationsBottomSheet fragment = new CongratulationsBottomSheet();

        Bundle args = new Bundle();
        args.putString("key:intent-caller-source", callerSource);
        args.putSerializable("key:data-item", ringBackTone);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_tune_success_bs;
    }

    @Override
    public void readArguments(Bundle bundle) {

        if(bundle != null) {

            callerSource = bundle.getString("key:intent-caller-source");
            ringBackTone = (RingBackToneDTO)bundle.getSerializable("key:data-item");
        }
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void bindViews(View view) {

        showcaseLayout = view.findViewById(R.id.showcase_congratulations);
        TextView okayTv = view.findViewById(R.id.tv_ok_contest_bottom_sheet);
        // The OK label's click is handled by ClickDispatcher with code 1, not in this class.
        okayTv.setOnClickListener(new ClickDispatcher(this, 1));

    }

    @Override
    public void setupContent(View view) {

        // Mode 1 is the default and stays when the tone is null. For example, subtype
        // RINGBACK_NAMETUNE gives 3, no subtype with type RINGBACK_STATION gives 4, and any other
        // subtype gives 1.
        String source = callerSource;
        int viewMode = 1;
        RingBackToneDTO toneDTO = ringBackTone;

        if(toneDTO != null) {

            APIRequestParameters.EModeSubType subType = toneDTO.getSubType();

            if(subType != null) {

                if(APIRequestParameters.EModeSubType.RINGBACK_PROFILE.value().equalsIgnoreCase(subType.value())){

                    viewMode = 2;

                }else if(APIRequestParameters.EModeSubType.RINGBACK_NAMETUNE.value().equalsIgnoreCase(subType.value())){

                    viewMode =  3;

                }else {

                    viewMode = 1;
                }
            }else {

                // The type check runs only when the tone carries no subtype at all.
                if(APIRequestParameters.EMode.RINGBACK_STATION.value().equalsIgnoreCase(toneDTO.getType()) || APIRequestParameters.EMode.RINGBACK_STATION.value().equalsIgnoreCase(toneDTO.getType())){

                    viewMode =  4;

                }else {
                    viewMode = 1;
                }
            }
        }

        planPresenter = new BottomSheetPreview(source, viewMode, context, showcaseLayout);
        planPresenter.bind(true, ringBackTone);

        // Both the global contest flag and the post-purchase dialog setting must be on; any
        // exception while reading the config leaves the popup off.
        if(k_2.isContestEnabled()){
            boolean enable_Contest_Popup = false;

            try {
                SdkState.getInstance().getServiceManager();
                enable_Contest_Popup = AppConfigDataManipulator.getBaseline2DtoAppConfig().getContestFeatureDTO().isEnable_Post_Purchase_Dialog();
            } catch (Exception e) {
                // keep the popup disabled when the config is missing
            }

            if (enable_Contest_Popup) {
                crossPromotionLayout = (LinearLayout) view.findViewById(R.id.cross_promotion_layout);
                crossPromotionImage = (AppCompatImageView) view.findViewById(R.id.cross_promotion_image);
                UserSubscriptionDTO userSubscriptionDTO = RbtUtils.getUserSubscription();
                SdkState.getInstance().getServiceManager();
                ContestFeatureDTO contestFeatureDTO = AppConfigDataManipulator.getBaseline2DtoAppConfig().getContestFeatureDTO();
                if (contestFeatureDTO != null) {
                    // Service keys are split on commas with any surrounding spaces, so "a, b ,c"
                    // becomes a, b and c; the subscription name must match one of them exactly,
                    // case included.
                    List<String> servicekeyList = Arrays.asList(contestFeatureDTO.getEnable_users_servicevicekey().split("\\s*,\\s*"));
                    // A new user qualifies whatever the subscription; otherwise the catalog
                    // subscription and its name must both be present and listed.
                    if (userSubscriptionDTO.getStatusUserTypeAction().isAny(APIRequestParameters.UserTypeAction.NEW_USER) || (userSubscriptionDTO.getCatalog_subscription() != null && userSubscriptionDTO.getCatalog_subscription().getName() != null && servicekeyList.contains(userSubscriptionDTO.getCatalog_subscription().getName()))) {
                        // The banner stays hidden unless SdkState already holds its bitmap;
                        // nothing here loads it.
                        if (SdkState.getInstance().contestBannerBitmap != null) {
                            crossPromotionLayout.setVisibility(View.VISIBLE);
                            crossPromotionImage.setImageBitmap(SdkState.getInstance().contestBannerBitmap);

                            crossPromotionLayout.setOnClickListener(new SheetNotifier() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the contest promotion page in WebViewActivity, with
                                    // the app name as heading.
                                    Intent intent = new Intent(getBaseActivity(),
                                            WebViewActivity.class);
                                    intent.putExtra("heading", getResources().getString(R.string.rbt_app_name));
                                    intent.putExtra("load", AppConstant.WebViewType.CONTEST_PROMOTION);
                                    startActivity(intent);

                                    handler = new Handler();
                                    // Here this is the notifier, not the fragment, so
                                    // UiTaskRunnable reaches the sheet through outer one second
                                    // later; setting handler also stops onResume from scheduling
                                    // its own task.
                                    handler.postDelayed(new UiTaskRunnable(this, 0), 1000);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Skips scheduling when the fragment is not attached or a handler already exists, so a
        // second resume does not queue another delayed task.
        if(!isAdded() || isDetached() || handler != null) {

            return;
        }

        boolean isAutoDismissSheet = false;

        try {

            // Compares the MainApp module's autoDismissCongratulationSheet entry to "TRUE",
            // ignoring case. A missing module or key, or a value of the wrong type, throws and
            // leaves the flag false.
            isAutoDismissSheet = ((String) ((HashMap) k_2.d.get(AppConfigConstants.Modules.MainApp.toString()))
                    .get(AppConfigConstants.MainApp.autoDismissCongratulationSheet.toString()))
                    .equalsIgnoreCase("TRUE");

        } catch (Exception e) {
            // keep auto dismiss off when the config value is missing
        }

        if(isAutoDismissSheet) {

            handler = new Handler();
            handler.postDelayed(new TaskRunnable2(this, 0), 5000);
        }
    }

    @Override
    public void onStop() {

        super.onStop();

        if(planPresenter != null) {

            // Runs on every stop; planPresenter is null only if setupContent has not run.
            planPresenter.getPlayer().release();
        }
    }
    
    @Override
    public String getSheetName() {
        return CongratulationsBottomSheet.class.getSimpleName();
    }
}
