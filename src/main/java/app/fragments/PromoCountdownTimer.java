/*
 * Drives a promo countdown on screen, rewriting the time view on every tick as days, hours,
 * minutes and seconds. When the time runs out, the promo image, title, action button and timer are
 * hidden. The message is then replaced with the English or Swahili text.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class PromoCountdownTimer extends CountDownTimer {
    public final TextView timeView;
    public final ImageView imageView;
    public final TextView titleView;
    public final Button actionButton;
    public final TextView messageView;
    public final String language;
    public final Button primaryButton;
    public final Button secondaryButton;

    public final String englishMessage;
    public final String swahiliMessage;

    public PromoCountdownTimer(HomeFragment fragment, long millisInFuture, long countDownInterval, TextView timeView,
                               ImageView imageView, TextView titleView,
                               Button actionButton, String language, TextView messageView, String englishMessage,
                               String swahiliMessage, Button primaryButton, Button secondaryButton) {
        super(millisInFuture, countDownInterval);
        this.timeView = timeView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.actionButton = actionButton;
        this.language = language;
        this.messageView = messageView;
        this.englishMessage = englishMessage;
        this.swahiliMessage = swahiliMessage;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The 00 pattern pads each part to at least two digits; days are not wrapped, so they can
        // run past two digits.
        @SuppressLint("DefaultLocale") NumberFormat f = new DecimalFormat("00");
        // For example, 90061000 ms gives day 1, hour 25 % 24 = 1, minute 1501 % 60 = 1 and second
        // 90061 % 60 = 1, shown as 01:01:01:01.
        long day = (millisUntilFinished / 86400000L);
        long hour = (millisUntilFinished / 3600000L) % 24;
        long min = (millisUntilFinished / 60000L) % 60;
        long second = (millisUntilFinished / 1000L) % 60;
        timeView.setText(f.format(day) + ":" + f.format(hour) + ":" + f.format(min) + ":" + f.format(second));
    }

    @Override
    public void onFinish() {
        imageView.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        timeView.setText("00:00:00");
        // Only an exact EN language gets the English message; any other value gets the Swahili
        // message and relabels both buttons in Swahili.
        if (language.equals("EN")) {
            messageView.setText(englishMessage);
        } else {
            messageView.setText(swahiliMessage);

            primaryButton.setText("Nenda kwenye M-Pesa sasa");
            secondaryButton.setText("Jifunze zaidi");
        }
    }
}
