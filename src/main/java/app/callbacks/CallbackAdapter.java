/*
 * Casts the shared source, extra and mode fields differently per role, so each instance is only
 * used through the methods that match how it was built. apply reads the campaign payload, may hand
 * an experiment payload to the dispatcher's executor, validates the content by message type and
 * returns either an empty Maybe or a Maybe holding a MessageMapper. The indexed methods search the
 * time array with SortedArrays and read cue items at the matching position. A mode 0 success posts
 * a DeferredTask that closes the feedback screen three seconds later.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.os.Handler;
import android.text.TextUtils;

import com.google.firebase.inappmessaging.ExperimentPayloadProto$ExperimentPayload;
import com.google.firebase.inappmessaging.MessagesProto$Content;
import com.google.firebase.inappmessaging.model.MessageType;
import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent;
import com.vallevel.rbtsdkui.activities.FeedbackActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;
import com.vodacom.tz.R;

import app.rbt.ui.SetCallerTuneFragment;

import app.util.function.ResultCallback;

import subtitle.CueItem;
import subtitle.IndexedItems;

import inapp.Dispatcher;
import inapp.InAppHandler;

import inappmodel.Action;
import inappmodel.BannerMessage;
import inappmodel.CampaignMetadata;
import inappmodel.CardMessage;
import inappmodel.ImageData;
import inappmodel.ImageOnlyMessage;
import inappmodel.InAppMessage;
import inappmodel.MessageMapper;
import inappmodel.ModalMessage;
import inappmodel.ModelFactory;
import inappmodel.Text;
import inappmodel.UnsupportedMessage;

import callback.ResponseCallback;

import search.SortedArrays;

import tasks.DispatchTask;

import app.util.AppUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One class in three roles. apply() uses a String source and an InAppHandler extra. The indexed
 * methods use a long[] source with a CueItem[] extra of the same positions. success/failure
 * use mode 0 for FeedbackActivity with a ProgressDialog, and SetCallerTuneFragment otherwise.
 */
public class CallbackAdapter implements ResponseCallback, IndexedItems, ResultCallback {
    /**
     * A String for apply, a sorted long[] of times for the indexed methods, or the
     * FeedbackActivity or SetCallerTuneFragment for the response callbacks.
     */
    public final Object source;
    /**
     * An InAppHandler, a CueItem[] matched by position to source, a ProgressDialog in mode 0, or a
     * NonNetworkCGDTO that may be null for the fragment.
     */
    public final Object extra;
    /**
     * Read only by success and failure; 0 selects the feedback screen and any other value selects
     * the caller-tune fragment.
     */
    public final int mode;

    /**
     * Maps a campaign to a displayable message. Unknown payload cases and unsupported content both
     * return MaybeEmpty.INSTANCE. Failed validation throws IllegalArgumentException out of this
     * method.
     */
    @Override
    public Object apply(Object response) {
        InAppHandler inAppHandler = (InAppHandler) extra;
        String str = (String) source;
        CampaignProto$ThickContent thickContent= (CampaignProto$ThickContent) response;
        String campaignId;
        String campaignName;
        // Campaign id and name come from the vanilla or the experimental payload, whichever the
        // payload case names.
        if (thickContent.B().equals(CampaignProto$ThickContent.PayloadCase.VANILLA_PAYLOAD)) {
            campaignId = thickContent.E().y();
            campaignName = thickContent.E().z();
        } else if (thickContent.B().equals(CampaignProto$ThickContent.PayloadCase.EXPERIMENTAL_PAYLOAD)) {
            campaignId = thickContent.z().y();
            campaignName = thickContent.z().z();
            // The same flag becomes isTest below, so the experiment payload is handed off only for
            // non-test campaigns. It is queued on the executor before the content is validated, so
            // it is queued even when a later check throws.
            if (!thickContent.A()) {
                Dispatcher dispatcher = inAppHandler.dispatcher;
                ExperimentPayloadProto$ExperimentPayload payload = thickContent.z().C();
                dispatcher.executor.execute(new DispatchTask(dispatcher, payload, 5));
            }
        } else {
            // Any other payload case yields an empty result without reading the content.
            return io.reactivex.internal.operators.maybe.MaybeEmpty.INSTANCE;
        }
        MessagesProto$Content content2 = thickContent.x();
        boolean isTest = thickContent.A();
        Map<String, String> metadataMap = thickContent.y();
        androidx.compose.foundation.lazy.grid.i_2.requireNonNull(content2, "FirebaseInAppMessaging content cannot be null.");
        androidx.compose.foundation.lazy.grid.i_2.requireNonNull(campaignId, "FirebaseInAppMessaging campaign id cannot be null.");
        androidx.compose.foundation.lazy.grid.i_2.requireNonNull(campaignName, "FirebaseInAppMessaging campaign name cannot be null.");
        content2.toString();
        CampaignMetadata campaignMetadata = new CampaignMetadata(campaignId, campaignName, isTest);
        InAppMessage message;
        // Each branch fills optional parts only when present, then checks the required ones and
        // throws on the first one missing; content types not listed fall to the default.
        switch (content2.B()) {
            case BANNER:
                com.google.firebase.inappmessaging.f_2 bannerContent = content2.x();
                String backgroundHexColor = null;
                // An empty colour string is left null, so the check after the title rejects it.
                if (!TextUtils.isEmpty(bannerContent.y())) {
                    backgroundHexColor = bannerContent.y();
                }
                ImageData imageData = null;
                if (!TextUtils.isEmpty(bannerContent.B())) {
                    String imageUrl = bannerContent.B();
                    if (TextUtils.isEmpty(imageUrl)) {
                        imageUrl = null;
                    }
                    if (TextUtils.isEmpty(imageUrl)) {
                        throw new IllegalArgumentException("ImageData model must have an imageUrl");
                    }
                    imageData = new ImageData(imageUrl, null);
                }
                Action action = null;
                if (bannerContent.D()) {
                    action = ModelFactory.actionBuilder(bannerContent.x()).build();
                }
                Text bodyText = null;
                if (bannerContent.E()) {
                    bodyText = ModelFactory.text(bannerContent.z());
                }
                Text titleText = null;
                if (bannerContent.F()) {
                    titleText = ModelFactory.text(bannerContent.C());
                }
                // A banner needs a title and a background colour; body, image and action may be
                // null.
                if (titleText == null) {
                    throw new IllegalArgumentException("Banner model must have a title");
                }
                if (TextUtils.isEmpty(backgroundHexColor)) {
                    throw new IllegalArgumentException("Banner model must have a background color");
                }
                message = new BannerMessage(campaignMetadata, titleText, bodyText, imageData, action, backgroundHexColor, metadataMap, null);
                break;
            case IMAGE_ONLY:
                com.google.firebase.inappmessaging.i_2 imageOnlyContent = content2.A();
                ImageData imageData2 = null;
                if (!TextUtils.isEmpty(imageOnlyContent.z())) {
                    String imageUrl = imageOnlyContent.z();
                    if (TextUtils.isEmpty(imageUrl)) {
                        imageUrl = null;
                    }
                    if (TextUtils.isEmpty(imageUrl)) {
                        throw new IllegalArgumentException("ImageData model must have an imageUrl");
                    }
                    imageData2 = new ImageData(imageUrl, null);
                }
                Action action2 = null;
                if (imageOnlyContent.A()) {
                    action2 = ModelFactory.actionBuilder(imageOnlyContent.x()).build();
                }
                // Image-only content is valid with just an image; the action stays optional.
                if (imageData2 == null) {
                    throw new IllegalArgumentException("ImageOnly model must have image data");
                }
                message = new ImageOnlyMessage(campaignMetadata, imageData2, action2, metadataMap, null);
                break;
            case MODAL:
                com.google.firebase.inappmessaging.j_2 modalContent = content2.C();
                String backgroundHexColor2 = null;
                if (!TextUtils.isEmpty(modalContent.z())) {
                    backgroundHexColor2 = modalContent.z();
                }
                ImageData imageData3 = null;
                if (!TextUtils.isEmpty(modalContent.C())) {
                    String imageUrl = modalContent.C();
                    if (TextUtils.isEmpty(imageUrl)) {
                        imageUrl = null;
                    }
                    if (TextUtils.isEmpty(imageUrl)) {
                        throw new IllegalArgumentException("ImageData model must have an imageUrl");
                    }
                    imageData3 = new ImageData(imageUrl, null);
                }
                Action modalAction = null;
                if (modalContent.E()) {
                    // Unlike the banner, the modal action comes from ModelFactory.action with two
                    // arguments and may carry a null button, which is rejected just below.
                    modalAction = ModelFactory.action(modalContent.x(), modalContent.y());
                }
                Text modalBody = null;
                if (modalContent.F()) {
                    modalBody = ModelFactory.text(modalContent.A());
                }
                Text modalTitle = null;
                if (modalContent.G()) {
                    modalTitle = ModelFactory.text(modalContent.D());
                }
                if (modalTitle == null) {
                    throw new IllegalArgumentException("Modal model must have a title");
                }
                // Check order decides the message thrown: a modal missing both title and colour
                // reports the title.
                if (modalAction != null && modalAction.button == null) {
                    throw new IllegalArgumentException("Modal model action must be null or have a button");
                }
                if (TextUtils.isEmpty(backgroundHexColor2)) {
                    throw new IllegalArgumentException("Modal model must have a background color");
                }
                message = new ModalMessage(campaignMetadata, modalTitle, modalBody, imageData3, modalAction, backgroundHexColor2, metadataMap, null);
                break;
            case CARD:
                com.google.firebase.inappmessaging.h_2 cardContent = content2.y();
                Text cardTitle = null;
                if (cardContent.M()) {
                    cardTitle = ModelFactory.text(cardContent.G());
                }
                Text cardBody = null;
                if (cardContent.H()) {
                    cardBody = ModelFactory.text(cardContent.y());
                }
                String cardBackgroundHexColor = null;
                if (!TextUtils.isEmpty(cardContent.x())) {
                    cardBackgroundHexColor = cardContent.x();
                }
                Action primaryAction = null;
                // The primary action is built when either of its two checks holds; the secondary
                // action follows the same rule.
                if (cardContent.I() || cardContent.J()) {
                    primaryAction = ModelFactory.action(cardContent.C(), cardContent.D());
                }
                Action secondaryAction = null;
                if (cardContent.K() || cardContent.L()) {
                    secondaryAction = ModelFactory.action(cardContent.E(), cardContent.F());
                }
                ImageData portraitImage = null;
                if (!TextUtils.isEmpty(cardContent.B())) {
                    String imageUrl = cardContent.B();
                    if (TextUtils.isEmpty(imageUrl)) {
                        imageUrl = null;
                    }
                    if (TextUtils.isEmpty(imageUrl)) {
                        throw new IllegalArgumentException("ImageData model must have an imageUrl");
                    }
                    portraitImage = new ImageData(imageUrl, null);
                }
                ImageData landscapeImage = null;
                if (!TextUtils.isEmpty(cardContent.A())) {
                    String imageUrl = cardContent.A();
                    if (TextUtils.isEmpty(imageUrl)) {
                        imageUrl = null;
                    }
                    if (TextUtils.isEmpty(imageUrl)) {
                        throw new IllegalArgumentException("ImageData model must have an imageUrl");
                    }
                    landscapeImage = new ImageData(imageUrl, null);
                }
                // Checks run in this order and the first failure is thrown, so a card lacking both
                // a primary action and a title reports the primary action.
                if (primaryAction == null) {
                    throw new IllegalArgumentException("Card model must have a primary action");
                }
                if (primaryAction.button == null) {
                    throw new IllegalArgumentException("Card model must have a primary action button");
                }
                if (secondaryAction != null && secondaryAction.button == null) {
                    throw new IllegalArgumentException("Card model secondary action must be null or have a button");
                }
                if (cardTitle == null) {
                    throw new IllegalArgumentException("Card model must have a title");
                }
                // Either a portrait or a landscape image is enough; only both missing is an error.
                if (portraitImage == null && landscapeImage == null) {
                    throw new IllegalArgumentException("Card model must have at least one image");
                }
                if (TextUtils.isEmpty(cardBackgroundHexColor)) {
                    throw new IllegalArgumentException("Card model must have a background color");
                }
                message = new CardMessage(campaignMetadata, cardTitle, cardBody, portraitImage, landscapeImage, cardBackgroundHexColor, primaryAction, secondaryAction, metadataMap, null);
                break;
            default:
                // Other content types still get campaign metadata, but the check below turns them
                // into an empty result.
                message = new UnsupportedMessage(new CampaignMetadata(campaignId, campaignName, isTest), MessageType.UNSUPPORTED, metadataMap);
                break;
        }
        if (message.messageType.equals(MessageType.UNSUPPORTED)) {
            return io.reactivex.internal.operators.maybe.MaybeEmpty.INSTANCE;
        }
        // The String source travels with the message inside the mapper.
        return new io.reactivex.internal.operators.maybe.MaybeJust<>(new MessageMapper(message, str));
    }

    @Override
    public int indexOfTime(long pos) {
        int index = SortedArrays.binarySearchCeil((long[]) source, pos, false, false);
        // A result equal to or beyond the array length means there is no usable index and becomes
        // -1; any other search result is returned as is.
        return index >= ((long[]) source).length ? -1 : index;
    }

    @Override
    public long getTimeUs(int index) {
        // Together the two checks keep index inside the time array, so an out-of-range index fails
        // before the array read.
        AppUtils.checkArgument(index >= 0);
        AppUtils.checkArgument(index < ((long[]) source).length);
        return ((long[]) source)[index];
    }

    @Override
    public void failure(String error) {
        // Mode 0 hides the progress dialog and shows the error snackbar on the feedback screen;
        // other modes update the fragment only while it is attached and pass the error text to the
        // alert.
        switch (mode) {
            case 0:
                ((ProgressDialog) extra).hide();
                FeedbackActivity.showSnackbar((FeedbackActivity) source, ((FeedbackActivity) source).getResources().getString(R.string.feedback_error), true);
                return;
            default:
                // A fragment that is no longer added skips all UI work, so a late response changes
                // nothing.
                if (((SetCallerTuneFragment) source).isAdded()) {
                    ((SetCallerTuneFragment) source).showProgress(false);
                    SetCallerTuneFragment.showAlert((SetCallerTuneFragment) source, error);
                }
        }
    }

    @Override
    public List getCues(long offset) {
        // Returns at most one item, the one at the floor index (the last offset at or before the
        // given one). The list is empty when that index is -1 or its slot is null.
        int index = SortedArrays.binarySearchFloor((long[]) source, offset, true, false);
        return index != -1 && ((CueItem[]) extra)[index] != null ? Collections.singletonList(((CueItem[]) extra)[index]) : Collections.emptyList();
    }


    @Override
    public int size() {
        return ((long[]) source).length;
    }

    @Override
    public void success(Object responseDto) {
        // Mode 0 keeps the Runnable and Handler on the activity so the pending close stays
        // reachable from it; after 3000 ms the DeferredTask of kind 0 calls onBackPressed. The
        // no-argument Handler binds to the calling thread's Looper, so this branch must run on a
        // thread that has one.
        switch (mode) {
            case 0:
                ((ProgressDialog) extra).hide();
                FeedbackActivity.showSnackbar((FeedbackActivity) source, ((FeedbackActivity) source).getResources().getString(R.string.feedback_success), true);
                ((FeedbackActivity) source).pendingRunnable = new DeferredTask(this, 0);
                ((FeedbackActivity) source).handler = new Handler();
                ((FeedbackActivity) source).handler.postDelayed(((FeedbackActivity) source).pendingRunnable, 3000);
                break;
            default:
                RUrlResponseDto responseDto2 = (RUrlResponseDto) responseDto;
                if (((SetCallerTuneFragment) source).isAdded()) {
                    ((SetCallerTuneFragment) source).showProgress(false);
                    // Progress is hidden on every attached success; the consent event and the
                    // alert follow only when a consent config was supplied.
                    if (((NonNetworkCGDTO) extra) != null) {
                        ((SetCallerTuneFragment) source).sendConsentEvent("no 3rd party 2nd consent", "sms consent");
                        SetCallerTuneFragment.showAlert((SetCallerTuneFragment) source, ((NonNetworkCGDTO) extra).getMessageIOS());
                    }
                }
        }
    }

    /**
     * Takes source before extra.
     */
    public CallbackAdapter(Object source, Object extra, int mode) {
        this.mode = mode;
        this.source = source;
        this.extra = extra;
    }

    /**
     * Takes extra before source, the reverse of the other constructor; the last argument is not
     * stored.
     */
    public CallbackAdapter(Object extra, Object source, int mode, androidx.compose.foundation.layout.b_2 marker) {
        this.mode = mode;
        this.extra = extra;
        this.source = source;
    }
}
