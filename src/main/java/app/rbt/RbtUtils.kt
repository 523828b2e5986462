/*
 * Holds app-wide helpers that cache catalogue and account data and turn server errors into
 * localized text, alongside view, image, contact and navigation helpers. Song lists handed to
 * setSongs and setPurchasedSongs are indexed into id lists that removeSongByPlayRule later trims,
 * while userSubscription and userInfo parse stored JSON once and keep the result in the public
 * cache fields. getErrorMessage picks a message table by the API key ordinal and falls back to
 * getCodeMessage and getSubCodeMessage, so every error path ends in a string resource.
 * routeFromIntent is the entry router: it honours a redirect class named in the extras, otherwise
 * it settles the language preferences and opens the home or language screen through
 * startActivityWithExtras. All state lives in plain static fields with no locking, so callers
 * share one copy.
 */
package app.rbt

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import app.rbt.ui.ProfileTuneBottomSheet
import app.rbt.ui.SetCallerTuneBottomSheet
import app.rbt.ui.SetNameTuneSheetFragment
import app.rbt.ui.SetShuffleSheet
import androidx.localbroadcastmanager.content.LocalBroadcastManager as BroadcastDispatcher
import com.google.android.gms.measurement.internal.z_2
import com.google.gson.Gson
import com.vallevel.rbtsdkui.activities.DiscoverActivity
import com.vallevel.rbtsdkui.activities.DynamicShuffleChartActivity
import com.vallevel.rbtsdkui.activities.HomeActivity
import com.vallevel.rbtsdkui.activities.MusicLanguageActivity
import com.vallevel.rbtsdkui.activities.NameTuneSeeAllActivity
import com.vallevel.rbtsdkui.activities.PreBuyActivity
import com.vallevel.rbtsdkui.activities.ProfileTuneSeeAllActivity
import com.vallevel.rbtsdkui.activities.StoreActivity
import com.vallevel.rbtsdkui.activities.StoreContentActivity
import com.vallevel.rbtsdkui.activities.StoreSeeAllActivity
import com.vallevel.rbtsdkui.http.Configuration
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfPurchasedSongsResponseDTO
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO
import com.vallevel.rbtsdkui.http.api_action.dtos.UserInfoDTO
import com.vallevel.rbtsdkui.http.api_action.dtos.UserLanguageSettingDTO
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.UserStatusActionDataModel
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorSubCode
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.CallingParty
import com.vallevel.rbtsdkui.model.ContactModelDTO
import com.vallevel.rbtsdkui.util.AppConstant
import com.vallevel.rbtsdkui.widget.AppSnackBar
import com.vodacom.tz.R
import app.crypto.BitmapCallback
import app.crypto.BitmapTarget
import com.bumptech.glide.load.resource.bitmap.CircleCrop as CircleTransformation
import app.crypto.Permissions
import app.crypto.ViewUtils
import androidx.core.content.ContextCompat as PermissionCompat
import storage.DatabaseManager
import database.UserInfoTypeToken
import database.UserSubscriptionTypeToken
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.load.resource.gif.GifOptions as GifAnimationOptions
import com.bumptech.glide.load.model.GlideUrl as AuthorizedUrl
import com.bumptech.glide.load.model.LazyHeaders as Headers
import app.api.PreferenceStore as UserPreferences
import analytics.DatabaseHelper
import android.widget.TextView as FontView

object RbtUtils {
    /**
     * Cache behind userSubscription; it stays null until the first successful parse, and setting
     * it back to null makes the next read go to the database again.
     */
    @JvmField var cachedUserSubscription: UserSubscriptionDTO? = null
    @JvmField var userLanguageSetting: UserLanguageSettingDTO? = null
    /**
     * Cache behind userInfo, filled lazily in the same way as cachedUserSubscription and cleared
     * the same way.
     */
    @JvmField var cachedUserInfo: UserInfoDTO? = null
    /**
     * Last list given to setSongs; removeSongByPlayRule edits its inner lists in place and sets it
     * to null once no songs remain.
     */
    @JvmField var listOfSongsResponse: ListOfSongsResponseDTO? = null
    @JvmField var listOfPurchasedSongsResponse: ListOfPurchasedSongsResponseDTO? = null
    /**
     * Ids of listOfSongsResponse, RBT ids first and then chart ids as strings;
     * removeSongByPlayRule dereferences it with !!, so setSongs must have run first.
     */
    @JvmField var songIds: MutableList<String?>? = null
    /**
     * Ids of listOfPurchasedSongsResponse built by setPurchasedSongs, in the same RBT-then-chart
     * order as songIds.
     */
    @JvmField var purchasedSongIds: MutableList<String?>? = null
    @JvmField var recommendation: RecommendationDTO? = null
    @JvmField var secondaryRecommendation: RecommendationDTO? = null
    /**
     * Contact list last built by getContactsList; it is reused only when non-empty and is replaced
     * on every fresh query.
     */
    @JvmField var cachedContacts: ArrayList<ContactModelDTO>? = null

    /** The subscription status that the history screen last resumed with. */
    @JvmStatic var subscriptionStatus: String? = null

    /**
     * A null argument leaves purchasedSongIds as it was, yet still clears
     * listOfPurchasedSongsResponse, so the two can disagree until the next non-null call.
     */
    @JvmStatic
    fun setPurchasedSongs(purchasedSongs: ListOfPurchasedSongsResponseDTO?) {
        if (purchasedSongs != null) {
            // Replace the id list before adding songs to it
            val set = ArrayList<String?>()
            // The new list is published before it is filled; since the field holds the same
            // reference, the adds below land in purchasedSongIds directly.
            purchasedSongIds = set

            // Check if the RBT list is not null
            if (purchasedSongs.ringBackToneDTOS != null) {
                // Iterate over the RBTs
                for (ringBackToneDTO in purchasedSongs.ringBackToneDTOS) {
                    set.add(ringBackToneDTO.id)
                }
            }
            // Check if the chart list is not null
            if (purchasedSongs.chartItemDTO != null) {
                // Iterate over the Charts
                for (chartItemDTO in purchasedSongs.chartItemDTO) {
                    set.add(chartItemDTO.id.toString())
                }
            }
        }
        // Runs for null and non-null input alike, so the stored response always matches the last
        // argument.
        listOfPurchasedSongsResponse = purchasedSongs
    }

    /**
     * Rebuilds songIds from the response: two RBTs with ids "a" and "b" plus one chart with id 7
     * give ["a", "b", "7"].
     */
    @JvmStatic
    fun setSongs(songs: ListOfSongsResponseDTO?) {
        if (songs != null) {
            // Replace the id list before adding songs to it
            val set = ArrayList<String?>()
            songIds = set

            // Check if the RBT list is not null
            if (songs.ringBackToneDTOS != null) {
                // Iterate over the RBTs
                for (ringBackToneDTO in songs.ringBackToneDTOS) {
                    set.add(ringBackToneDTO.id)
                }
            }
            // Check if the chart list is not null
            if (songs.chartItemDTO != null) {
                // Iterate over the Charts
                for (chartItemDTO in songs.chartItemDTO) {
                    set.add(chartItemDTO.id.toString())
                }
            }
        }
        // Unlike setPurchasedSongs, a null list here still leaves an empty id list, so later !!
        // uses of songIds do not fail.
        if (songs == null) {
            songIds = ArrayList<String?>()
        }
        listOfSongsResponse = songs
    }

    /**
     * Method to remove the song by play rule ID from the list of songs if present
     *
     * @param playRuleId
     */
    @JvmStatic
    fun removeSongByPlayRule(playRuleId: String?) {
        // Removes at most one RBT and at most one chart whose play rule id equals playRuleId, from
        // both the response and songIds, and drops the whole response when nothing is left.
        val songsResponse = listOfSongsResponse
        if (songsResponse != null) {
            var songsCount = 0
            val ringBackToneDTOS = songsResponse.ringBackToneDTOS
            if (ringBackToneDTOS != null && ringBackToneDTOS.size > 0) {
                songsCount = ringBackToneDTOS.size
                // Iterates a copy so that removing from the backing list inside the loop does not
                // throw ConcurrentModificationException.
                for (ringBackToneDTO in ringBackToneDTOS.toList()) {
                    try {
                        if (ringBackToneDTO.playRuleDTO.id.equals(playRuleId)) {
                            ringBackToneDTOS.remove(ringBackToneDTO)
                            // Needs setSongs to have run first; songIds is never null after that,
                            // even when the response was null.
                            songIds!!.remove(ringBackToneDTO.id)
                            songsCount--
                            break
                        }
                    } catch (e: NullPointerException) {
                        // An entry with a missing play rule throws here; the exception is printed
                        // and the loop moves to the next entry.
                        e.printStackTrace()
                    }
                }
            }
            val chartItemDTOS = songsResponse.chartItemDTO
            if (chartItemDTOS != null && chartItemDTOS.size > 0) {
                // songsCount ends as the RBT count plus the chart count, less one for each removed
                // item; with one RBT, no charts and a match, it reaches 0.
                songsCount += chartItemDTOS.size
                for (chartItemDTO in chartItemDTOS.toList()) {
                    try {
                        if (chartItemDTO.playRuleDTO.id.equals(playRuleId)) {
                            chartItemDTOS.remove(chartItemDTO)
                            songIds!!.remove(chartItemDTO.id.toString())
                            songsCount--
                            break
                        }
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                }
            }
            // Zero means both lists are now empty, so the response is dropped and callers see null
            // rather than an empty object.
            if (songsCount == 0) {
                listOfSongsResponse = null
            }
        }
    }

    /**
     * Reads the stored auth token on each call without caching; when no database helper exists it
     * returns an empty string rather than null.
     */
    @JvmStatic
    val userAuthToken: String?
        get() {
            val databaseHelper = DatabaseManager.getInstance().helper as DatabaseHelper?
            return if (databaseHelper != null) databaseHelper.getEntry("user_auth_token_id").value as String? else ""
        }

    /**
     * Parses the stored JSON into the cache on first use; unlike userInfo, the helper is cast
     * without a null check, so a missing helper throws here.
     */
    @JvmStatic
    val userSubscription: UserSubscriptionDTO?
        get() {
            if (cachedUserSubscription == null) {
                val databaseHelper = DatabaseManager.getInstance().helper as DatabaseHelper
                val s = databaseHelper.getEntry("user_subscription_info").value as String?
                val gson = Gson()
                val type: java.lang.reflect.Type = UserSubscriptionTypeToken().type
                // Gson returns null for a null JSON string, so the cache stays null and the next
                // read queries the database again.
                cachedUserSubscription = gson.fromJson<UserSubscriptionDTO>(s, type)
            }
            return cachedUserSubscription
        }

    /**
     * Same lazy parse as userSubscription, but a missing database helper yields an empty string,
     * which Gson parses to null, leaving the cache empty for the next call.
     */
    @JvmStatic
    val userInfo: UserInfoDTO?
        get() {
            if (cachedUserInfo == null) {
                val databaseHelper = DatabaseManager.getInstance().helper as DatabaseHelper?
                val s = if (databaseHelper != null) databaseHelper.getEntry("user_info").value as String? else ""
                val gson = Gson()
                val type: java.lang.reflect.Type = UserInfoTypeToken().type
                cachedUserInfo = gson.fromJson<UserInfoDTO>(s, type)
            }
            return cachedUserInfo
        }

    /**
     * Shows a message either by creating a snack bar or by reusing the one passed in, and returns
     * the instance the caller should keep for the next call; it returns null whenever nothing was
     * created.
     */
    @JvmStatic
    fun showSnackBar(
        context: Context?,
        snackBar: AppSnackBar?,
        view: View?,
        type: AppSnackBar.Type?,
        message: String?
    ): AppSnackBar? {
        var snackBarLocal = snackBar
        if (snackBarLocal == null) {
            // Success messages stay briefly, while every other type, including a null type, stays
            // for the long duration.
            val duration =
                if (type === AppSnackBar.Type.SUCCESS) AppSnackBar.Duration.SHORT else AppSnackBar.Duration.LONG
            // A null context or empty message shows nothing; a null view falls back to a long
            // Toast. In both cases the result is null, so the next call creates a snack bar again.
            snackBarLocal =
                if (context == null || TextUtils.isEmpty(message)) null else if (view != null) {
                    if (TextUtils.isEmpty(message)) {
                        throw IllegalArgumentException("message cannot be null")
                    }
                    AppSnackBar(
                        view,
                        message!!,
                        null,
                        duration,
                        type,
                        null
                    )
                } else {
                    if (!TextUtils.isEmpty(message)) Toast.makeText(
                        context,
                        message,
                        Toast.LENGTH_LONG
                    ).show()
                    null
                }
            snackBarLocal?.snackbar?.show()
        } else {
            // When reusing, messages of the same type stack on separate lines unless the old text
            // already contains the new one.
            val oldMessage = snackBarLocal.message.toString()
            // Old "Saved" plus new "Copied" of the same type gives "Saved\nCopied"; sending
            // "Saved" again keeps "Saved"; a different type replaces the text with the new
            // message.
            val newMessage: String? =
                if (snackBarLocal.type === type && !TextUtils.isEmpty(oldMessage) && !oldMessage.contains(
                        message!!
                    )
                ) String.format(
                    "%s\n%s",
                    *arrayOf<Any>(
                        oldMessage,
                        message
                    )
                ) else message
            snackBarLocal.type = type
            snackBarLocal.message = newMessage ?: ""
            // Callback and listener are cleared so that handlers attached for an earlier message
            // do not fire for this one.
            snackBarLocal.callback = null
            snackBarLocal.listener = null
            snackBarLocal.refresh()
            // refresh() alone does not display the bar, so it is shown again only if it has been
            // dismissed.
            if (!snackBarLocal.snackbar.isShown) {
                snackBarLocal.snackbar.show()
            }
        }
        return snackBarLocal
    }

    /**
     * Loads the typeface from the app assets on every call and applies it to text-based views; any
     * other view type is left unchanged.
     */
    @JvmStatic
    fun applyFont(context: Context, view: View?, fontName: String) {
        // A fontName of "medium.ttf" resolves to "fonts/medium.ttf"; Typeface.createFromAsset
        // throws if that asset does not exist.
        val tf = Typeface.createFromAsset(
            context.assets,
            String.format(
                "%s%s", "fonts/", fontName
            )
        )
        // check which type of view we are applying to
        if (view is AutoCompleteTextView) {
            (view as AutoCompleteTextView).setIncludeFontPadding(true)
            (view as AutoCompleteTextView).setTypeface(tf)
            (view as AutoCompleteTextView).setIncludeFontPadding(true)
        } else if (view is TextView) {
            (view as TextView).setIncludeFontPadding(true)
            (view as TextView).setTypeface(tf)
            (view as TextView).setIncludeFontPadding(true)
        } else if (view is EditText) {
            (view as EditText).setIncludeFontPadding(true)
            (view as EditText).setTypeface(tf)
            (view as EditText).setTypeface(tf)
        } else if (view is FontView) {
            (view as FontView).setTypeface(tf)
        }
    }

    /**
     * The font file name comes from the font_medium string resource, so changing the font needs no
     * code change.
     */
    @JvmStatic
    fun setMediumFont(context: Context, view: View?) {
        applyFont(context, view, context.getString(R.string.font_medium))
    }

    /**
     * Same as setMediumFont, using the font_regular string resource.
     */
    @JvmStatic
    fun setRegularFont(context: Context, view: View?) {
        applyFont(context, view, context.getString(R.string.font_regular))
    }

    /**
     * Sends a local broadcast, delivered only inside this app, whose action is the given string
     * and whose boolean extra "key:data-visibility-change" carries isVisible; context must not be
     * null.
     */
    @JvmStatic
    fun sendVisibilityBroadcast(context: Context?, action: String?, isVisible: Boolean) {
        val broadcastIntent = Intent(action)
        broadcastIntent.putExtra("key:data-visibility-change", isVisible)
        BroadcastDispatcher.getInstance(context!!).sendBroadcast(broadcastIntent)
    }

    /**
     * Loads a drawable with the context's theme
     *
     * @param id
     * @param context
     * @return the drawable, or null without a context
     */
    @JvmStatic
    fun getDrawableCompat(id: Int, context: Context?): Drawable? {
        if (context == null) {
            return null
        }
        return context.resources.getDrawable(id, context.theme)
    }

    /**
     * Places a drawable on one side of a TextView, tinting it first when tintColor is non-zero; a
     * null view or an unknown direction changes nothing.
     */
    @JvmStatic
    fun setCompoundDrawable(
        context: Context?,
        view: View?,
        drawableId: Int,
        tintColor: Int,
        direction: Int
    ) {
        val drawable: Drawable? = getDrawableCompat(drawableId, context)
        // Zero means no tint. A null context gives a null drawable, so a non-zero tint then needs
        // a context to avoid the !! failing.
        if (tintColor != 0) {
            drawable!!.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
        }
        if (view != null) {
            if (view is TextView) {
                val textView = view
                // The arguments follow the (left, top, right, bottom) order, so direction 1 is
                // left, 2 is right, 3 is top and 4 is bottom.
                when (direction) {
                    1 -> {
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    }
                    2 -> {
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    }
                    3 -> {
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                    }
                    4 -> {
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
                    }
                }
            } else if (view is EditText) {
                val editText = view
                when (direction) {
                    1 -> {
                        editText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    }
                    2 -> {
                        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    }
                    3 -> {
                        editText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                    }
                    4 -> {
                        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
                    }
                }
            }
        }
    }

    /**
     * True when any rule's calling party id contains callingParty; a null list or empty
     * callingParty gives false.
     */
    @JvmStatic
    fun containsCallingParty(list: List<PlayRuleDTO?>?, callingParty: String?): Boolean {
        if (list != null && !TextUtils.isEmpty(callingParty)) {
            for (line in list.toList()) {
                if (line != null) {
                    if (line.getCallingparty() != null && line.getCallingparty().id != null && !TextUtils.isEmpty(
                            line.getCallingparty().id
                        )
                    ) {
                        // This is a substring test, so "712345678" matches a stored id of
                        // "255712345678".
                        if (line.getCallingparty().id.contains(callingParty!!)) {
                            return true
                        }
                    }
                }
            }
        }

        // if code reaches here it means the caller id is not present.
        return false
    }

    /**
     * True when at least one rule has a calling party id that is non-empty and not exactly "0";
     * countCallingParties uses the same test.
     */
    @JvmStatic
    fun hasCallingParty(list: List<PlayRuleDTO?>?): Boolean {
        if (list != null) {
            for (line in list.toList()) {
                if (line != null) {
                    if (line.getCallingparty() != null && line.getCallingparty().id != null && !TextUtils.isEmpty(
                            line.getCallingparty().id
                        )
                        && line.getCallingparty().id.compareTo("0") != 0
                    ) {
                        return true
                    }
                }
            }
        }

        // if code reaches here it means the caller id is not present.
        return false
    }

    /**
     * Method to normalize the phone number
     *
     * @param mobileNumber
     * @return
     */
    @JvmStatic
    fun normalizeMsisdn(mobileNumber: String?): String? {
        var mobileNumber = mobileNumber
        // Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(mobileNumber)) {

            // Remove non-numeric characters
            mobileNumber = mobileNumber!!.replace("[^0-9]".toRegex(), "")

            // Keep only the trailing digits
            if (mobileNumber.length > AppConstant.MSISDN_LENGTH) {
                // "+1 (555) 010-2000" first becomes "15550102000"; if that is longer than
                // MSISDN_LENGTH, only its last MSISDN_LENGTH digits are kept.
                mobileNumber =
                    mobileNumber.substring(mobileNumber.length - AppConstant.MSISDN_LENGTH)
            }
        }
        return mobileNumber
    }

    /**
     * Looks up the configured action for an error code in the app config's user status map.
     */
    @JvmStatic
    fun getUserStatusAction(errorCode: String?): UserStatusActionDataModel? {
        if (!TextUtils.isEmpty(errorCode) && AppConfigDataManipulator.getAppConfigParentDTO() != null
            && AppConfigDataManipulator.getAppConfigParentDTO().appConfigDTO != null
            && AppConfigDataManipulator.getAppConfigParentDTO().appConfigDTO.baseline2DTO != null
        ) {
            // A code missing from the map gives null here, unlike the fallback below.
            return AppConfigDataManipulator.getAppConfigParentDTO().appConfigDTO
                .baseline2DTO.userStatusData.get(errorCode) as UserStatusActionDataModel?
        }
        // An empty code or missing config yields a fresh default model instead of null, so callers
        // on this path never get null.
        return UserStatusActionDataModel()
    }

    /**
     * Converting dp to pixel
     */
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Float {
        // Scales by densityDpi over the 160 dpi baseline: at 480 dpi the factor is 3, so 16dp
        // gives 48px.
        return dp * (context.resources
            .displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * WARNING: If `context` is `null` the result will be `false`
     *
     */
    @JvmStatic
    fun hasPermissions(context: Context?, vararg permissions: String?): Boolean {
        // Every permission must pass, and the loop stops at the first one that fails. With no
        // permissions passed the loop does not run and the result is false.
        var hasPermissions = false
        for (permission in permissions) {
            // 0 is PackageManager.PERMISSION_GRANTED; below Android M runtime checks do not apply,
            // so a non-empty permission counts as granted.
            hasPermissions = (context != null && !TextUtils.isEmpty(permission)
                    && if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PermissionCompat.checkSelfPermission(
                context,
                permission!!
            ) == 0 else true)
            if (!hasPermissions) {
                break
            }
        }
        return hasPermissions
    }

    /**
     * Method to load the album art
     *
     */
    @JvmStatic
    fun loadAlbumArt(view: ImageView, imageUrl: String?, widthDp: Int) {
        // Uses the default album art as both placeholder and error image, converts widthDp to
        // pixels for the URL width parameter, keeps GIF animation on and applies no circle crop.
        loadImage(
            view,
            imageUrl,
            R.drawable.default_album_art,
            R.drawable.default_album_art,
            widthDp,
            true,
            true,
            true,
            false
        )
    }

    /**
     * Method to load the desired image
     */
    @JvmStatic
    fun loadImage(
        imageView: ImageView, imageUrl: String?,
        placeholderResId: Int,
        errorResId: Int,
        widthDp: Int,
        replaceWidth: Boolean,
        translateDpToPixels: Boolean,
        animateImages: Boolean,
        circleCrop: Boolean
    ) {
        // An empty URL returns before Glide is called, so the ImageView keeps whatever it showed
        // before and no placeholder is set.
        if (!TextUtils.isEmpty(imageUrl)) {
            var finalUrl = imageUrl
            if (replaceWidth) {
                // When replaceWidth is set, the width written into the URL is either widthDp
                // converted by ViewUtils.dpToPx or widthDp used as a raw number.
                val width = if (translateDpToPixels) ViewUtils.dpToPx(widthDp) else widthDp
                finalUrl = ViewUtils.replaceWidthParam(imageUrl, width)
            }
            val requestManager = com.bumptech.glide.Glide.with(imageView.context)
            val glideUrl = buildAuthorizedGlideUrl(finalUrl)
            // Build the image request
            var requestBuilder = requestManager.load(glideUrl)
            // Glide request builders are immutable, so each option must be reassigned to
            // requestBuilder to take effect.
            if (circleCrop) requestBuilder = requestBuilder.transform(CircleTransformation())
            if (!animateImages) requestBuilder = requestBuilder.set(
                GifAnimationOptions.DISABLE_ANIMATION,
                true
            )
            // The auth-aware GlideUrl is loaded with center-inside scaling, placeholder and error
            // images, and automatic disk caching before being attached to the view.
            requestBuilder.optionalCenterInside()
                .placeholder(placeholderResId)
                .error(errorResId)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                .into(imageView)
        }
    }

    /**
     * Method to load images and get a callback when the image is loaded.
     */
    @JvmStatic
    fun loadImageWithListener(
        imageView: ImageView,
        imageUrl: String?,
        widthDp: Int,
        bitmapCallback: BitmapCallback?
    ) {
        // Requests a bitmap instead of a drawable and hands it to bitmapCallback through
        // BitmapTarget; the imageView only supplies the Glide context. An empty URL starts no
        // request, so the callback is not called.
        if (!TextUtils.isEmpty(imageUrl)) {
            val width = ViewUtils.dpToPx(widthDp)
            val imageUrlModified = ViewUtils.replaceWidthParam(imageUrl, width)
            val requestBuilder = com.bumptech.glide.Glide.with(imageView.context).asBitmap()
            // Build the image request
                .load(buildAuthorizedGlideUrl(imageUrlModified))
            // The width is always converted from dp here, and the default album art serves as both
            // placeholder and error image.
            requestBuilder.optionalCenterInside()
                .placeholder(R.drawable.default_album_art)
                .error(R.drawable.default_album_art)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                .into(BitmapTarget(bitmapCallback) as com.bumptech.glide.request.target.Target<Bitmap>)
        }
    }

    /**
     * Puts the plain bitmap on view and a rounded version of the same bitmap on imageView; nothing
     * happens if any of the three arguments is null.
     */
    @JvmStatic
    fun setCircularImage(
        view: ImageView?,
        imageView: ImageView?,
        bitmap: Bitmap?,
        cornerRadius: Float
    ) {
        if (view != null && imageView != null && bitmap != null) {
            // Set the bitmap to the imageView
            view.setImageBitmap(bitmap)
            // The drawable is built with the view's resources so the bitmap density matches the
            // display.
            val resources: Resources = view.getResources()
            val dr = RoundedBitmapDrawableFactory.create(resources, bitmap)
            // Circular: the radius is half the shorter side, so a 200x120 bitmap gets 60.
            dr.isCircular = true
            if (cornerRadius > 0) {
                dr.setCornerRadius(cornerRadius)
            }
            // Only imageView gets the rounded drawable; view keeps the unrounded bitmap set above.
            imageView.setImageDrawable(dr)
        }
    }

    /**
     * Picks a grid column count from the screen width in dp, at about one column per 200dp.
     */
    @JvmStatic
    fun getColumnCount(activity: Activity?): Int {
        // Two columns are used when there is no activity to measure.
        if (activity == null) return 2
        val display: Display = activity.getWindowManager().getDefaultDisplay()
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = activity.getResources().getDisplayMetrics().density
        val dpWidth = outMetrics.widthPixels / density
        // A 1080px screen at density 2.625 is about 411dp, and 411/200 rounds to 2; widths under
        // 100dp round to 0.
        return Math.round(dpWidth / 200)
    }

    /**
     * Method to get the errorType message based on error subCode.
     * The cases are ordinals of [ErrorSubCode].
     */
    @JvmStatic
    fun getSubCodeMessage(context: Context, error: ErrorResponse): String {
        // Maps ErrorSubCode ordinals to generic RBT messages; a null sub code, or an ordinal not
        // listed here (such as 0, 1, 30 to 35 or 37), gives the general message.
        if (error.subCode == null) return context.getString(R.string.app_error_general_desc)
        // Matching by ordinal ties these cases to the declaration order of ErrorSubCode, so
        // inserting or reordering its constants changes which message appears.
        when (error.subCode!!.ordinal) {
            2 -> return context.getString(R.string.RBT_SUB_DOESNT_EXIST)
            3 -> return context.getString(R.string.RBT_INTERNAL_SERVER_ERROR)
            4 -> return context.getString(R.string.RBT_SONG_NOT_FOUND)
            5 -> return context.getString(R.string.RBT_SONG_EXPIRED)
            6 -> return context.getString(R.string.RBT_CATEGORY_DOESNT_EXIST)
            7 -> return context.getString(R.string.RBT_CONTENT_EXPIRED)
            8 -> return context.getString(R.string.RBT_SUB_ALREADY_OWNS_CONTENT)
            9 -> return context.getString(R.string.RBT_OPERATION_NOT_ALLOWED)
            10 -> return context.getString(R.string.RBT_INVALID_PARAMETER)
            11 -> return context.getString(R.string.RBT_DEACTIVATE_SELECTION_ERROR)
            12 -> return context.getString(R.string.RBT_UNKNOWN_ERROR)
            13 -> return context.getString(R.string.RBT_INVALID_SHUFFLE_LIST_ID)
            14 -> return context.getString(R.string.RBT_UDP_IS_ACTIVE)
            15 -> return context.getString(R.string.RBT_SUB_DOESNT_OWN_CONTENT)
            16 -> return context.getString(R.string.RBT_SUB_ACT_PENDING)
            17 -> return context.getString(R.string.RBT_INVALID_SUBSCRIBER_ID)
            18 -> return context.getString(R.string.RBT_OFFER_NOT_FOUND)
            19 -> return context.getString(R.string.RBT_SUB_ALREADY_EXIST)
            20 -> return context.getString(R.string.RBT_SUB_STATUS_CHANGE_NOT_ALLOWED)
            21 -> return context.getString(R.string.RBT_SUB_DEACT_PENDING)
            22 -> return context.getString(R.string.RBT_SUBSCRIBER_GRACE)
            23 -> return context.getString(R.string.RBT_SUBSCRIBER_SUSPENDED)
            24 -> return context.getString(R.string.RBT_PLAY_RULE_NOT_EXIST)
            25 -> return context.getString(R.string.RBT_LOCKED_USER)
            26 -> return context.getString(R.string.RBT_CONTENT_BLOCKED_LITE_USER)
            27 -> return context.getString(R.string.RBT_CONTENT_BLOCKED_ADRBT)
            28 -> return context.getString(R.string.RBT_CONTENT_BLOCKED_PROFILE)
            29 -> return context.getString(R.string.RBT_CONTENT_BLOCKED_CORP_USER)
            36 -> return context.getString(R.string.RBT_MAX_UDP_LIMIT_REACHED)
            38 -> return context.getString(R.string.download_limit_exceeded_error)
            else -> return context.getString(R.string.app_error_general_desc)
        }
    }

    /**
     * Method to get the errorType message based on error type.
     * The cases are ordinals of the error code.
     */
    @JvmStatic
    fun getCodeMessage(context: Context, error: ErrorResponse?): String {
        // Maps the error code's ordinal to a message; a null error or null code gives the general
        // error text.
        if (error == null || error.code == null) return context.getString(R.string.error_handler_general_error)
        when (error.code!!.ordinal) {
            9 -> return context.getString(R.string.app_error_general_desc)
            // Ordinal 15 is the only code that defers to the sub-code table.
            15 -> return getSubCodeMessage(context, error)
            // Ordinals 0, 34 and 35 share the mobile network message.
            34, 35, 0 -> return context.getString(R.string.error_handler_mobile_network)
            1, 2 -> return context.getString(R.string.app_error_general_desc)
            3 -> return context.getString(R.string.error_handler_general_network_error)
            4 -> return context.getString(R.string.error_operator_not_supported)
            50 -> return context.getString(R.string.error_handler_content_not_purchasable)
            51 -> return context.getString(R.string.blacklisted_user_warning)
            52 -> return context.getString(R.string.error_handler_content_not_purchasable)
            else -> return context.getString(R.string.error_handler_general_error)
        }
    }

    /**
     * Method to get the error message.
     * The cases are ordinals of the api key, error code and error subCode.
     */
    @JvmStatic
    fun getErrorMessage(context: Context, serverError: ErrorResponse?): String {
        // Chooses a message table by the ordinal of the failing API key, then narrows by code and
        // sub code; apiKey ordinals not handled below fall back to getCodeMessage.
        var message: String
        // Without an API key there is no API-specific table, so the code-level mapping is used.
        if (serverError == null || serverError.apiKey == null) return getCodeMessage(context, serverError)
        when (serverError.apiKey!!.ordinal) {
            // For API key 1 the sub-code table is consulted only when the code ordinal is 15; any
            // other code goes to getCodeMessage, and a missing code or sub code gives the network
            // message.
            1 -> if (serverError.code == null) message =
                context.getString(R.string.error_handler_general_network_error)
            else if (serverError.code!!.ordinal != 15) message = getCodeMessage(context, serverError)
            else if (serverError.subCode == null) message =
                context.getString(R.string.error_handler_general_network_error)
            else {
                when (serverError.subCode!!.ordinal) {
                    2 -> message =
                        context.getString(R.string.SONG_PURCHASE_API_RBT_SUB_DOESNT_EXIST)
                    31 -> message =
                        context.getString(R.string.PURCHASE_COMBO_CORPORATE_CONTEN_NOT_ALLOWED)
                    4 -> message =
                        context.getString(R.string.SONG_PURCHASE_API_RBT_SONG_NOT_FOUND)
                    5 -> message =
                        context.getString(R.string.SONG_PURCHASE_API_RBT_SONG_EXPIRED)
                    6 -> message =
                        context.getString(R.string.SONG_PURCHASE_API_RBT_CATEGORY_DOESNT_EXIST)
                    7 -> message =
                        context.getString(R.string.SONG_PURCHASE_API_RBT_CONTENT_EXPIRED)
                    8 -> message =
                        context.getString(R.string.SONG_PURCHASE_API_RBT_SUB_ALREADY_OWNS_CONTENT)
                    9 -> message =
                        context.getString(R.string.SONG_PURCHASE_API_RBT_OPERATION_NOT_ALLOWED)
                    else -> message =
                        context.getString(R.string.error_handler_general_network_error)
                }

                // The remaining download count is enclosed in % signs
                if ((serverError.subCode.toString()).equals(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString(),
                        ignoreCase = true
                    )
                ) {
                    // The text between the first two % signs of the sub code's string is taken as
                    // the remaining download count; for a text like "X%3%" the count is "3".
                    val subString1 = serverError.subCode.toString()
                    val firstIndex = (subString1.indexOf("%")) + 1
                    val stringCount = subString1.substring(firstIndex)
                    val secondIndex = (stringCount.indexOf("%"))
                    val count = stringCount.substring(0, secondIndex)

                    // A count of "0" gives the plain limit message, any other count is formatted
                    // into the "count left" string, and an empty count falls back to the plain
                    // message.
                    if (count.isNotEmpty() && count.equals("0", ignoreCase = true)) {
                        message = context.getString(R.string.download_limit_exceed)
                    } else if (count.isNotEmpty() && !count.equals(
                            "0",
                            ignoreCase = true
                        )
                    ) {
                        message = String.format(
                            context.resources.getString(R.string.download_limit_exceed_with_count_left),
                            count
                        )
                    } else {
                        message = context.getString(R.string.download_limit_exceed)
                    }
                }
            }
            // API key 2 follows the same code 15 gate as key 1 but uses its own sub-code messages
            // and has no download-count step.
            2 -> if (serverError.code == null) message =
                context.getString(R.string.error_handler_general_network_error)
            else if (serverError.code!!.ordinal != 15) message = getCodeMessage(context, serverError)
            else if (serverError.subCode == null) message =
                context.getString(R.string.error_handler_general_network_error)
            else when (serverError.subCode!!.ordinal) {
                2 -> message =
                    context.getString(R.string.ADD_PLAYRULE_API_RBT_SUB_DOESNT_EXIST)
                15 -> message =
                    context.getString(R.string.ADD_PLAYRULE_API_RBT_SUB_DOESNT_OWN_CONTENT)
                5 -> message =
                    context.getString(R.string.ADD_PLAYRULE_API_RBT_SONG_EXPIRED)
                6 -> message =
                    context.getString(R.string.ADD_PLAYRULE_API_RBT_CATEGORY_DOESNT_EXIST)
                7 -> message =
                    context.getString(R.string.ADD_PLAYRULE_API_RBT_CONTENT_EXPIRED)
                8 -> message =
                    context.getString(R.string.ADD_PLAYRULE_API_RBT_SUB_ALREADY_OWNS_CONTENT)
                else -> message =
                    context.getString(R.string.error_handler_general_network_error)
            }
            3 -> if (serverError.code == null) message =
                context.getString(R.string.error_handler_general_network_error)
            else if (serverError.code!!.ordinal != 15) message = getCodeMessage(context, serverError)
            else if (serverError.subCode == null) message =
                context.getString(R.string.error_handler_general_network_error)
            else when (serverError.subCode!!.ordinal) {
                2 -> message =
                    context.getString(R.string.GET_PLAYRULE_API_RBT_SUB_DOESNT_EXIST)
                10 -> message =
                    context.getString(R.string.GET_PLAYRULE_API_RBT_INVALID_PARAMETER)
                12 -> message =
                    context.getString(R.string.GET_PLAYRULE_API_RBT_UNKNOWN_ERROR)
                24 -> message =
                    context.getString(R.string.GET_PLAYRULE_API_RBT_PLAY_RULE_NOT_EXIST)
                else -> message =
                    context.getString(R.string.error_handler_general_network_error)
            }
            // API key 4 uses the same gate; sub-code ordinal 33 has its own message for removing
            // the last item.
            4 -> if (serverError.code == null) message =
                context.getString(R.string.error_handler_general_network_error)
            else if (serverError.code!!.ordinal != 15) message = getCodeMessage(context, serverError)
            else if (serverError.subCode == null) message =
                context.getString(R.string.error_handler_general_network_error)
            else when (serverError.subCode!!.ordinal) {
                2 -> message =
                    context.getString(R.string.REMOVE_PALYRULE_API_RBT_SUB_DOESNT_EXIST)
                12 -> message =
                    context.getString(R.string.REMOVE_PALYRULE_API_RBT_UNKNOWN_ERROR)
                24 -> message =
                    context.getString(R.string.REMOVE_PALYRULE_API_RBT_PLAY_RULE_NOT_EXIST)
                33 -> message =
                    context.getString(R.string.error_remove_last_item)
                else -> message =
                    context.getString(R.string.error_handler_general_network_error)
            }
            // For API key 5, code ordinal 36 gets the internal server message and any other code
            // goes to getCodeMessage.
            5 -> if (serverError.code == null) message =
                context.getString(R.string.error_handler_general_network_error)
            else if (serverError.code!!.ordinal != 36) message = getCodeMessage(context, serverError)
            else message = context.getString(R.string.app_error_internal_server_description)
            // Any non-null code gives the feedback error; with a null code, getCodeMessage returns
            // the general error text.
            6 -> if (serverError.code != null) message =
                context.getString(R.string.feedback_error) else message =
                getCodeMessage(context, serverError)
            // API key 8 checks no code, only the sub code; ordinals not listed fall through to
            // getSubCodeMessage, and the download-count parsing runs after the switch.
            8 -> if (serverError.subCode == null) message =
                context.getString(R.string.error_handler_general_network_error)
            else {
                when (serverError.subCode!!.ordinal) {
                    25 -> message =
                        context.getString(R.string.PURCHASE_COMBO_API_LOCKED_USER)
                    26 -> message =
                        context.getString(R.string.PURCHASE_COMBO_API_CONTENT_BLOCKED_LITE_USER)
                    27 -> message =
                        context.getString(R.string.PURCHASE_COMBO_API_CONTENT_BLOCKED_ADRBT)
                    28 -> message =
                        context.getString(R.string.PURCHASE_COMBO_API_CONTENT_BLOCKED_PROFILE)
                    29 -> message =
                        context.getString(R.string.PURCHASE_COMBO_API_CONTENT_BLOCKED_CORP_USER)
                    31 -> message =
                        context.getString(R.string.PURCHASE_COMBO_CORPORATE_CONTEN_NOT_ALLOWED)
                    else -> message = getSubCodeMessage(context, serverError)
                }

                // The remaining download count is enclosed in % signs
                if ((serverError.subCode.toString()).equals(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString(),
                        ignoreCase = true
                    )
                ) {
                    val subString1 = serverError.subCode.toString()
                    val firstIndex = (subString1.indexOf("%")) + 1
                    val stringCount = subString1.substring(firstIndex)
                    val secondIndex = (stringCount.indexOf("%"))
                    val count = stringCount.substring(0, secondIndex)

                    if (count.isNotEmpty() && count.equals("0", ignoreCase = true)) {
                        message = context.getString(R.string.download_limit_exceed)
                    } else if (count.isNotEmpty() && !count.equals(
                            "0",
                            ignoreCase = true
                        )
                    ) {
                        message = String.format(
                            context.resources.getString(R.string.download_limit_exceed_with_count_left),
                            count
                        )
                    } else {
                        message = context.getString(R.string.download_limit_exceed)
                    }
                }
            }
            // API key 9 has one specific message, for sub-code ordinal 30; everything else is the
            // network message.
            9 -> if (serverError.subCode != null && serverError.subCode!!.ordinal == 30) message =
                context.getString(R.string.PRICING_API_RBT_INVALID_SUBSCRIBER_STATE) else message =
                context.getString(R.string.error_handler_general_network_error)
            // API key 10 uses the generic sub-code table whenever a sub code is present.
            10 -> if (serverError.subCode != null) message =
                getSubCodeMessage(context, serverError) else message =
                context.getString(R.string.error_handler_general_network_error)
            // This local table repeats getSubCodeMessage's mappings and also covers ordinal 36,
            // but ordinal 38 and a null sub code give app_error_general_desc here.
            11 -> if (serverError.subCode == null) message =
                context.getString(R.string.app_error_general_desc)
            else when (serverError.subCode!!.ordinal) {
                36 -> message = context.getString(R.string.RBT_MAX_UDP_LIMIT_REACHED)
                2 -> message = context.getString(R.string.RBT_SUB_DOESNT_EXIST)
                3 -> message = context.getString(R.string.RBT_INTERNAL_SERVER_ERROR)
                4 -> message = context.getString(R.string.RBT_SONG_NOT_FOUND)
                5 -> message = context.getString(R.string.RBT_SONG_EXPIRED)
                6 -> message = context.getString(R.string.RBT_CATEGORY_DOESNT_EXIST)
                7 -> message = context.getString(R.string.RBT_CONTENT_EXPIRED)
                8 -> message = context.getString(R.string.RBT_SUB_ALREADY_OWNS_CONTENT)
                9 -> message = context.getString(R.string.RBT_OPERATION_NOT_ALLOWED)
                10 -> message = context.getString(R.string.RBT_INVALID_PARAMETER)
                11 -> message = context.getString(R.string.RBT_DEACTIVATE_SELECTION_ERROR)
                12 -> message = context.getString(R.string.RBT_UNKNOWN_ERROR)
                13 -> message = context.getString(R.string.RBT_INVALID_SHUFFLE_LIST_ID)
                14 -> message = context.getString(R.string.RBT_UDP_IS_ACTIVE)
                15 -> message = context.getString(R.string.RBT_SUB_DOESNT_OWN_CONTENT)
                16 -> message = context.getString(R.string.RBT_SUB_ACT_PENDING)
                17 -> message = context.getString(R.string.RBT_INVALID_SUBSCRIBER_ID)
                18 -> message = context.getString(R.string.RBT_OFFER_NOT_FOUND)
                19 -> message = context.getString(R.string.RBT_SUB_ALREADY_EXIST)
                20 -> message = context.getString(R.string.RBT_SUB_STATUS_CHANGE_NOT_ALLOWED)
                21 -> message = context.getString(R.string.RBT_SUB_DEACT_PENDING)
                22 -> message = context.getString(R.string.RBT_SUBSCRIBER_GRACE)
                23 -> message = context.getString(R.string.RBT_SUBSCRIBER_SUSPENDED)
                24 -> message = context.getString(R.string.RBT_PLAY_RULE_NOT_EXIST)
                25 -> message = context.getString(R.string.RBT_LOCKED_USER)
                26 -> message = context.getString(R.string.RBT_CONTENT_BLOCKED_LITE_USER)
                27 -> message = context.getString(R.string.RBT_CONTENT_BLOCKED_ADRBT)
                28 -> message = context.getString(R.string.RBT_CONTENT_BLOCKED_PROFILE)
                29 -> message = context.getString(R.string.RBT_CONTENT_BLOCKED_CORP_USER)
                else -> message = context.getString(R.string.app_error_general_desc)
            }
            else -> message = getCodeMessage(context, serverError)
        }
        // Every branch above assigns message, so a value is always returned.
        return message
    }

    /**
     * Returns the low 16 bits of inputValue as two bytes, high byte first; higher bits are
     * dropped.
     */
    @JvmStatic
    fun getTwoByteArray(inputValue: Int): ByteArray {
        // 300 (0x012C) gives [0x01, 0x2C]; 70000 (0x11170) gives [0x11, 0x70], because the 0x1
        // above bit 15 is discarded.
        val intValue1 = inputValue shr 8 and 0xFF
        val intValue2 = inputValue shr 0 and 0xFF
        val hexArray = byteArrayOf(intValue1.toByte(), intValue2.toByte())
        return hexArray
    }

    /**
     * Navigate to the respective class with extras
     */
    @JvmStatic
    fun startActivityWithExtras(
        context: Context, targetClass: Class<out Any?>?, bundle: Bundle?,
        mFinish: Boolean, isFlagSet: Boolean
    ) {
        // When the target is PreBuyActivity and androidx.activity.k_2.o0() returns true, nothing
        // is started and the current screen is not finished.
        if (targetClass == PreBuyActivity::class.java && androidx.activity.k_2.o0()) return
        val intent = Intent(context, targetClass)
        if (bundle != null) intent.putExtras(bundle)
        // These flags replace the whole existing task with the new activity, so the back button
        // cannot return to earlier screens.
        if (isFlagSet) intent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        context.startActivity(intent)
        // mFinish requires context to be an Activity; any other Context fails the cast after the
        // new activity has already been started.
        if (mFinish) (context as Activity).finish()
    }

    /**
     * Method to get the image url to load it with the authentication headers
     *
     */
    @JvmStatic
    fun buildAuthorizedGlideUrl(imageUrl: String?): AuthorizedUrl {
        // Wraps the image URL in a Glide URL that carries an auth header taken from Configuration
        // when androidx.activity.k_2.K() returns true, and no headers otherwise.
        var glideUrl: AuthorizedUrl
        try {
            // The header name and value are both read from Configuration at call time, so every
            // image request gets the current values.
            if (androidx.activity.k_2.K()) {
                val authKey = Configuration.getAuthKey()
                val authValue = Configuration.getAuthValue()
                val builder: Headers.Builder = Headers.Builder()
                builder.addHeader(authKey, authValue)
                val header: Headers = builder.build()
                glideUrl = AuthorizedUrl(imageUrl, header)
            } else {
                val builder: Headers.Builder = Headers.Builder()
                val headers: Headers = builder.build()
                glideUrl = AuthorizedUrl(imageUrl, headers)
            }
        } catch (e: Exception) {
            // Any exception while building the headers gives a URL without headers, so image
            // loading carries on unauthenticated rather than failing.
            val headers: Headers = Headers.Builder()
                .build()
            glideUrl = AuthorizedUrl(imageUrl, headers)
        }
        return glideUrl
    }

    /**
     * Method to get the contact list
     */
    @JvmStatic
    fun getContactsList(context: Context?, useCache: Boolean): ArrayList<ContactModelDTO>? {
        // Returns the cached list only when it has entries, so an empty cache always triggers a
        // new query.
        if (useCache) {
            val contacts = cachedContacts
            if (contacts != null && contacts.size > 0) return cachedContacts
        }

        // Check for permission and get contacts
        if (!hasPermissions(context, *Permissions.CONTACT_PERMISSIONS)) return null
        // Without contact permission the method returns null before this point and leaves the
        // existing cache in place.
        val contactList = ArrayList<ContactModelDTO>()
        val phoneContacts = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        // Queries every phone row, sorted by display name, so a contact with several numbers
        // yields several rows.
        val cursor: Cursor? = context!!.contentResolver.query(
            phoneContacts, arrayOf(
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI
            ), null, null,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
        )
        if (cursor != null) {
            try {
                // moveToFirst on an empty cursor leaves it after the last row, so the loop body
                // never runs.
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val phoneNumber =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    val name =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))
                    val hasNumber =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER))
                            .toInt()
                    // A row is kept only when its number is not null and the contact is flagged as
                    // having a phone number.
                    if (phoneNumber != null && hasNumber > 0) {
                        // The length check uses the raw text, while isGlobalPhoneNumber checks the
                        // digits-only form.
                        if ((phoneNumber.length >= 2) && (PhoneNumberUtils.isGlobalPhoneNumber(
                                phoneNumber.replace(" ", "").replace("[^0-9]".toRegex(), "")
                                    .replace(" ", "")
                            ))
                        ) {
                            val contactModel = ContactModelDTO()
                            val photoUri =
                                cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI))
                            if (photoUri != null) {
                                val pictureUri = Uri.parse(photoUri)
                                z_2.b()
                                contactModel.setPhotoURI("" + pictureUri)
                            }
                            contactModel.name = name
                            // Stores digits only: "+255 71 234 5678" becomes "255712345678".
                            contactModel.mobileNumber =
                                phoneNumber.replace(" ", "").replace("[^0-9]".toRegex(), "")
                            // contains relies on ContactModelDTO.equals to skip rows already
                            // collected.
                            if (!contactList.contains(contactModel)) {
                                val mobileNumber = contactModel.mobileNumber
                                // Only numbers of 7 to 14 digits are kept; the 12-digit example
                                // above passes.
                                if ((mobileNumber.length >= 7) && (mobileNumber.length <= 14)) {
                                    contactList.add(contactModel)
                                }
                            }
                        }
                    }
                    cursor.moveToNext()
                }
            } catch (e: Exception) {
            } finally {
                // The catch block above discards any error and keeps the rows read so far; the
                // cursor is closed here on every path.
                cursor.close()
            }
        }
        // Use LinkedHashSet to be able to preserve the order, and remove duplicates.
        val hs = LinkedHashSet<ContactModelDTO>()
        // Passing the list through a LinkedHashSet removes duplicates by equals and hashCode while
        // keeping the first-seen, name-sorted order.
        hs.addAll(contactList)
        contactList.clear()
        contactList.addAll(hs)
        // The new list becomes the cache even when it is empty, so the next cached call queries
        // again.
        cachedContacts = contactList
        return contactList
    }

    /**
     * The result holds only the entries whose value is false, in a new HashMap; a null map gives
     * an empty one.
     */
    @JvmStatic
    fun filterFalseEntries(contacts: Map<String, Boolean>?): Map<String, Boolean> {
        val filteredContacts: MutableMap<String, Boolean> =
            HashMap<String, Boolean>()
        if (contacts != null) {
            for (line in contacts.entries) {
                if (!line.value) filteredContacts.put(line.key, line.value)
            }
        }
        return filteredContacts
    }

    /**
     * Collects calling party ids other than empty and "0"; the result is null when no rule has a
     * calling party object, and it is an empty list when all ids are empty or "0".
     */
    @JvmStatic
    fun getCallingPartyIds(ids: List<PlayRuleDTO?>?): MutableList<String>? {
        var callingPartyIds: MutableList<String>? = null
        if (ids != null) {
            for (line in ids.toList()) {
                if (line != null) {
                    val id = line.getCallingparty()
                    if (id != null) {
                        // The list is created when the first calling party object is seen, even if
                        // its id is then skipped.
                        if (callingPartyIds == null) callingPartyIds = ArrayList<String>()
                        if (!TextUtils.isEmpty(id.id) && id.id
                                .compareTo("0") != 0
                        ) callingPartyIds.add(id.id)
                    }
                }
            }
        }
        return callingPartyIds
    }

    /**
     * Result is the number of calling parties, minus the false entries in stateMap, plus the size
     * of cacheMap.
     */
    @JvmStatic
    fun countContactsToInvite(
        ids: List<PlayRuleDTO?>?,
        cacheMap: Map<String, ContactModelDTO>?,
        stateMap: Map<String, Boolean>?
    ): Int {
        val callingPartyCount = countCallingParties(ids)
        val filteredStates = filterFalseEntries(stateMap)
        // With 3 calling parties, stateMap {a=false, b=true} and a cacheMap of 2, the result is 3
        // - 1 + 2 = 4.
        return callingPartyCount - filteredStates.size + (if (cacheMap != null) cacheMap.size else 0)
    }

    /**
     * Shows downloadCountText in textView and makes the container visible only when the
     * download-count feature is on and the text is neither empty nor "0".
     */
    @JvmStatic
    fun updateDownloadCount(
        relativeLayout: ViewGroup?,
        textView: AppCompatTextView?,
        downloadCountText: String?
    ) {
        if (relativeLayout != null && textView != null) {
            var isDownloadCountActive: Boolean = false
            // SdkState.getInstance().serviceManager is read before the feature config; an
            // exception from either counts as the feature being off.
            isDownloadCountActive = try {
                SdkState.getInstance().serviceManager
                AppConfigDataManipulator.getFeatureConfig().isShowDownloadCount()
            } catch (e: Exception) {
                false
            }
            if (isDownloadCountActive && downloadCountText != null && !TextUtils.isEmpty(
                    downloadCountText
                ) && !downloadCountText.equals("0", ignoreCase = true)
            ) {
                textView.setText(downloadCountText)
                relativeLayout.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the container's space in the layout.
                relativeLayout.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Counts rules whose calling party id is non-empty and not "0", which is the same test
     * hasCallingParty applies.
     */
    @JvmStatic
    fun countCallingParties(ids: List<PlayRuleDTO?>?): Int {
        var id: CallingParty? = null
        var count = 0
        // hasCallingParty returning true implies ids is non-null, which makes the !! below valid.
        if (hasCallingParty(ids)) {
            for (line in ids!!.toList()) {
                if (line != null) {
                    id = line.getCallingparty()
                    if (id != null) {
                        if (!TextUtils.isEmpty(id.id) && id.id.compareTo("0") != 0) count++
                    }
                }
            }
        }
        return count
    }

    /**
     * Builds the bottom sheet with its arguments already attached; isFromStore is stored under
     * "key:auto-set".
     */
    @JvmStatic
    fun createAutoSetSheet(
        intentCallerSource: String?,
        ringBackToneDTO: RingBackToneDTO?,
        isFromStore: Boolean
    ): ProfileTuneBottomSheet {
        val sheet = ProfileTuneBottomSheet()
        val bundle = Bundle()
        bundle.putString("key:intent-caller-source", intentCallerSource)
        // putSerializable accepts only Serializable values, so RingBackToneDTO must stay
        // Serializable for this to compile.
        bundle.putSerializable("key:data-item", ringBackToneDTO)
        bundle.putBoolean("key:auto-set", isFromStore)
        sheet.arguments = bundle
        return sheet
    }

    /**
     * Same argument bundle as createAutoSetSheet, without the auto-set flag.
     */
    @JvmStatic
    fun createSetToneSheet(
        intentCallerSource: String?,
        ringBackToneDTO: RingBackToneDTO?
    ): SetCallerTuneBottomSheet {
        val sheet = SetCallerTuneBottomSheet()
        val bundle = Bundle()
        bundle.putString("key:intent-caller-source", intentCallerSource)
        bundle.putSerializable("key:data-item", ringBackToneDTO)
        sheet.arguments = bundle
        return sheet
    }

    /**
     * Delegates to SetShuffleSheet.newInstance, passing the two boolean flags as true and false.
     */
    @JvmStatic
    fun createDialog(intentCallerSource: String?, playActivity: Any?): SetShuffleSheet {
        // create a fragment
        return SetShuffleSheet.newInstance(intentCallerSource, playActivity, true, false)
    }

    /**
     * Same argument bundle as createSetToneSheet, for the name tune sheet.
     */
    @JvmStatic
    fun createRingBackToneSheet(
        intentCallerSource: String?,
        ringBackToneDTO: RingBackToneDTO?
    ): SetNameTuneSheetFragment {
        val sheet = SetNameTuneSheetFragment()
        val bundle = Bundle()
        bundle.putString("key:intent-caller-source", intentCallerSource)
        bundle.putSerializable("key:data-item", ringBackToneDTO)
        sheet.arguments = bundle
        return sheet
    }

    /**
     * Hides the soft keyboard using the view's window token; a null context or view does nothing.
     */
    @JvmStatic
    fun hideKeyboard(context: Context?, view: View?) {
        if (context != null && view != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Opens the activity named in the "key:class-redirect-activity" extra if it is one of the
     * known classes; otherwise it settles the language preferences and clears the task to open
     * HomeActivity or MusicLanguageActivity.
     */
    @JvmStatic
    fun routeFromIntent(
        intent: Intent?,
        context: Context
    ) {
        var intentExtras: Bundle? = null
        var targetClass: kotlin.reflect.KClass<out Any>? = null

        // Initialize user preferences
        UserPreferences.getInstance(context)

        // Without extras, or with an empty or unknown redirect name, control drops to the
        // language-based routing below.
        if (intent?.extras != null) {
            // Extract extras from the intent
            intentExtras = intent.extras

            // Retrieve the redirect path from intent extras
            val redirectPath = intentExtras!!.getString("key:class-redirect-activity", null)

            // Determine the target activity class based on the redirect path
            if (!TextUtils.isEmpty(redirectPath)) {
                // Matching is by fully qualified class name, so the extra must hold a
                // Class.getName() value.
                if (DiscoverActivity::class.java.name == redirectPath) {
                    targetClass = DiscoverActivity::class
                } else if (HomeActivity::class.java.name == redirectPath) {
                    targetClass = HomeActivity::class
                } else if (StoreContentActivity::class.java.name == redirectPath) {
                    targetClass = StoreContentActivity::class
                } else if (StoreSeeAllActivity::class.java.name == redirectPath) {
                    targetClass = StoreSeeAllActivity::class
                } else if (StoreContentActivity::class.java.name == redirectPath) {
                    targetClass = StoreContentActivity::class
                } else if (PreBuyActivity::class.java.name == redirectPath) {
                    targetClass = PreBuyActivity::class
                } else if (ProfileTuneSeeAllActivity::class.java.name == redirectPath) {
                    targetClass = ProfileTuneSeeAllActivity::class
                } else if (DynamicShuffleChartActivity::class.java.name == redirectPath) {
                    targetClass = DynamicShuffleChartActivity::class
                } else if (StoreActivity::class.java.name == redirectPath) {
                    targetClass = StoreActivity::class
                } else if (NameTuneSeeAllActivity::class.java.name == redirectPath) {
                    targetClass = NameTuneSeeAllActivity::class
                }

                // If a valid target activity is found, start it with extras
                if (targetClass != null) {
                    // Remove the redirect key if the target is Home or Discover, else redirect back to Home
                    if (HomeActivity::class.java.name == targetClass.java.name || DiscoverActivity::class.java.name == targetClass.java.name) {
                        intentExtras.remove("key:class-redirect-activity")
                    } else {
                        // For any other target the key is rewritten to HomeActivity's name, so the
                        // extras passed on name Home instead of the current target.
                        intentExtras.putString(
                            "key:class-redirect-activity",
                            HomeActivity::class.java.name
                        )
                    }
                    // The redirected activity is started without finishing the caller and without
                    // the clear-task flags, unlike the default routes below.
                    startActivityWithExtras(context, targetClass.java, intentExtras, false, false)
                    return
                }
            }
        }

        // Handle default routing based on user configurations and preferences
        val userConfigured = UserPreferences.getInstance(context).isLanguageSelected()
        // Only an unconfigured user with exactly one configured language gets it saved and marked
        // as selected automatically.
        if (!userConfigured) {
            // Store the configured language if it is the only one
            SdkState.getInstance().serviceManager
            val configLanguage = AppConfigDataManipulator.getConfigLanguage()
            // The loop runs once because the map has one entry, so the saved list is that single
            // key.
            if (configLanguage.size == 1) {
                val languageKey: MutableList<String?> = ArrayList<String?>()
                for (entry in configLanguage.entries) {
                    languageKey.add(entry.key as String?)
                    UserPreferences.getInstance(context)
                        .saveLanguages(languageKey)
                    UserPreferences.getInstance(context)
                        .setLanguageSelected(true)
                }
            }
        }

        // Obtain the preferred languages
        val defaultLanguages: MutableList<String?> = ArrayList<String?>()
        // preferredLanguages starts as the same list object as defaultLanguages, so adding "en"
        // below changes what is saved.
        var preferredLanguages: List<String?>? = defaultLanguages
        if (UserPreferences.getInstance(context).isLanguageSelected()) {
            preferredLanguages = UserPreferences.getInstance(context)
                .getLanguages()
        } else {
            // Set default language if none is preferred
            defaultLanguages.add("en")
            // After this, a user who had no selection has ["en"] saved and the selected flag set.
            UserPreferences.getInstance(context)
                .setLanguageSelected(true)
        }
        // The list is written back even when it was just read, so a null from getLanguages is
        // stored as null.
        UserPreferences.getInstance(context)
            .saveLanguages(preferredLanguages)

        // Route to main activity or music selection activity based on user configuration
        if (UserPreferences.getInstance(context).isLanguageSelected()) {
            // Start the main activity and clear any previous tasks
            startActivityWithExtras(context, HomeActivity::class.java, null, true, true)
        } else {
            // Start the music selection activity and clear any previous tasks
            startActivityWithExtras(context, MusicLanguageActivity::class.java, null, true, true)
        }
    }

    /**
     * True as soon as one value is false; a null or empty map gives false.
     */
    @JvmStatic
    fun hasFalseValue(map: Map<String, Boolean>?): Boolean {
        if (map != null) {
            for (isSelected in map.values) {
                if (!isSelected) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * True only when there is at least one value and every value is 0; no values gives false.
     */
    @JvmStatic
    fun allZero(vararg values: Int): Boolean {
        var allZero = false
        for (value in values) {
            // Each value overwrites the flag and the loop stops at the first non-zero: (0, 0, 3)
            // gives false, (0, 0) gives true.
            allZero = value == 0
            if (!allZero) {
                break
            }
        }
        return allZero
    }
}
