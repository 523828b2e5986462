/*
 * Builds a Material Snackbar whose stock text is hidden and whose content is an inflated custom
 * layout with a message, an icon and an optional action button. The constructor picks the display
 * length from the type and the app config, creates the Snackbar, looks up the custom views and
 * then calls updateAppearance, which sets the length, colors, icon, text and button. Callers may
 * change message, type or listener and call refresh to restyle the same bar. The views must be
 * looked up before updateAppearance runs, because it writes into them.
 */
package com.vallevel.rbtsdkui.widget

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.rbt.RbtUtils
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator
import com.vodacom.tz.R
import v2.ColorResolver

/**
 * The constructor's Duration is only checked for INFINITE_NO_DISMISS; the length the bar is shown
 * for always comes from type.
 */
class AppSnackBar(
    private val anchorLayout: View,
    var message: CharSequence,
    buttonText: String?,
    private val duration: Duration,
    var type: Type?,
    listener: OnActionClickListener?
) {

    enum class Type {
        INFO,
        SUCCESS,
        FAILURE,
        WARNING,
        CUSTOM
    }

    enum class Duration {
        SHORT,
        LONG,
        INFINITE,
        INFINITE_NO_DISMISS,
        CUSTOM,
    }

    // The button text and the listener passed to the constructor are kept
    private var buttonText: String? = buttonText
    var listener: OnActionClickListener? = listener

    lateinit var snackbar: Snackbar
    /** Cleared when the bar is reused for another message. */
    var callback: Snackbar.Callback? = null
    private lateinit var layoutSnackbar: ViewGroup
    private lateinit var textViewMessage: AppCompatTextView
    private lateinit var textViewButton: AppCompatTextView

    init {
        // This local shadows the duration property. INFO, WARNING and null all read
        // failureMessageDuration, CUSTOM uses LENGTH_INDEFINITE, and any exception from the config
        // lookup falls back to 2000 ms.
        var duration = try {
            when (type) {
                Type.INFO -> {
                    AppConfigDataManipulator.getBaseline2DtoAppConfig().snackBarProperties.failureMessageDuration
                }
                Type.SUCCESS -> {
                    AppConfigDataManipulator.getBaseline2DtoAppConfig().snackBarProperties.successMessageDuration
                }
                Type.FAILURE -> {
                    AppConfigDataManipulator.getBaseline2DtoAppConfig().snackBarProperties.failureMessageDuration
                }
                Type.WARNING -> {
                    AppConfigDataManipulator.getBaseline2DtoAppConfig().snackBarProperties.failureMessageDuration
                }
                Type.CUSTOM -> {
                    Snackbar.LENGTH_INDEFINITE
                }
                null -> {
                    AppConfigDataManipulator.getBaseline2DtoAppConfig().snackBarProperties.failureMessageDuration
                }
            }
        } catch (e: Exception) {  // Handle any unexpected errors (e.g., NullPointerException)
            2000
        }

        snackbar = Snackbar.make(
            anchorLayout, message, duration,
        )

        // this.duration is the constructor's Duration, not the local Int, and with
        // INFINITE_NO_DISMISS the bar cannot be swiped away.
        if (this.duration == Duration.INFINITE_NO_DISMISS) {
            val behavior: BaseTransientBottomBar.Behavior = NoSwipeBehavior()
            snackbar.setBehavior(behavior)
        }

        val contentLayout = snackbar.view as Snackbar.SnackbarLayout
        // The stock message view is hidden so only the custom message is seen.
        contentLayout.findViewById<TextView>(R.id.snackbar_text)?.visibility = View.INVISIBLE

        // It is inflated with a null parent and attached to the Snackbar's layout by addView at
        // the end of init.
        val snackbarView = LayoutInflater.from(anchorLayout.context).inflate(R.layout.layout_app_snackbar, null)
        layoutSnackbar = snackbarView.findViewById<ViewGroup>(R.id.layout_root_snackbar)!!
        textViewMessage = snackbarView.findViewById<AppCompatTextView>(R.id.tv_message_snackbar)!!
        textViewButton = snackbarView.findViewById<AppCompatTextView>(R.id.tv_button_snackbar)!!
        // This must come after the three lookups above. The !! make a missing id fail here, while
        // the bar is being built.
        updateAppearance()

        // Remove the extra padding
        contentLayout.setPadding(0, 0, 0, 0)
        // Add the inflated view into the custom layout
        contentLayout.addView(snackbarView, 0)
    }

    /** Shows the current message and type again. */
    fun refresh() {
        updateAppearance()
    }

    /**
     * Recomputes everything from the current type, message, buttonText and listener, so it can run
     * many times on the same bar. The length is derived the same way as in init and replaces it
     * through setDuration.
     */
    private fun updateAppearance() {
        var cusDuration: Int

        cusDuration = try {
            when (type) {
                Type.INFO -> {
                    AppConfigDataManipulator.getBaseline2DtoAppConfig().snackBarProperties.failureMessageDuration
                }
                Type.SUCCESS -> {
                    AppConfigDataManipulator.getBaseline2DtoAppConfig().snackBarProperties.successMessageDuration
                }
                Type.FAILURE -> {
                    AppConfigDataManipulator.getBaseline2DtoAppConfig().snackBarProperties.failureMessageDuration
                }
                Type.WARNING -> {
                    AppConfigDataManipulator.getBaseline2DtoAppConfig().snackBarProperties.failureMessageDuration
                }
                Type.CUSTOM -> {
                    Snackbar.LENGTH_INDEFINITE
                }
                null -> {
                    AppConfigDataManipulator.getBaseline2DtoAppConfig().snackBarProperties.failureMessageDuration
                }
            }
        } catch (e: Exception) {  // Handle any unexpected errors (e.g., NullPointerException)
            2000
        }

        var drawableResource = 0

        // Each branch also sets drawableResource. SUCCESS gives the success icon and background,
        // and CUSTOM gives no icon (0) with the custom background. Every other case, null
        // included, gives the error icon with the default background.
        val bgColor = when (type) {
            Type.INFO -> {
                drawableResource = R.drawable.ic_message_type_error
                R.color.snackbar_default_background
            }
            Type.SUCCESS -> {
                drawableResource = R.drawable.ic_message_type_success
                R.color.snackbar_success_background
            }

            Type.FAILURE -> {
                drawableResource = R.drawable.ic_message_type_error
                R.color.snackbar_default_background
            }

            Type.WARNING -> {
                drawableResource = R.drawable.ic_message_type_error
                R.color.snackbar_default_background
            }

            Type.CUSTOM -> {
                drawableResource = 0
                R.color.snackbar_custom_background
            }

            null -> {
                drawableResource = R.drawable.ic_message_type_error
                R.color.snackbar_default_background
            }
        }
        // Only CUSTOM gets its own text color.
        val textColor = when (type) {
            Type.CUSTOM -> R.color.snackbar_custom_text
            else -> R.color.snackbar_default_text
        }
        snackbar.setDuration(cusDuration)
        layoutSnackbar.setBackgroundColor(ColorResolver.getColor(anchorLayout.context, bgColor))
        textViewMessage.setTextColor(ColorResolver.getColor(anchorLayout.context, textColor))
        RbtUtils.setCompoundDrawable(
            anchorLayout.context, textViewMessage, drawableResource, 0, 1
        )
        textViewMessage.text = message

        // TextUtils.isEmpty treats null and "" alike, so either one hides the button.
        if (!TextUtils.isEmpty(buttonText)) {
            textViewButton.text = buttonText
            textViewButton.visibility = View.VISIBLE
            // The handler is set again on each call. It dismisses the bar if it is shown and then
            // calls the listener read at click time, so a listener assigned after construction is
            // still called.
            textViewButton.setOnClickListener { view ->
                if (snackbar.isShown) {
                    snackbar.dismiss()
                }
                listener?.onClick2(view)
            }
        } else {
            textViewButton.visibility = View.GONE
        }
    }

    /**
     * Called with the action button's view when that button is clicked.
     */
    interface OnActionClickListener {
        fun onClick2(view: View)
    }
}
