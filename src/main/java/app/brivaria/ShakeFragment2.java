/*
 * Runs one shake-and-win play. A long press on the shake image stops the ShakeDetector and calls
 * playShake, which shows a loading GIF overlay and posts to the shake-win-play service. The reply
 * carries either an error message or a list of name/value characteristics, and the ShakeResult
 * entry picks the outcome. WON, LOSE and any other unlisted result play a GIF for three seconds
 * and then replace the shakeandwinfragment container with BrivaRiaSucceedFragment,
 * ShakeFailFragment or ShakeTimeoutFragment, passing the characteristics as "values".
 * INSUFFICIENT-CREDIT and LIMIT-EXCEEDED hide the overlay, restart the detector and keep the user
 * here.
 */
package app.brivaria;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.bumptech.glide.Glide;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.shake.sensor.ShakeDetector;
import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import requests.ApiRequest;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.BrivaRiaIntroActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

/**
 * Screen where one play is made. A play is started by shaking the phone or long-pressing the shake
 * image. The detector is stopped during a play and
 * restarted on every path that keeps the user on this screen.
 */
public class ShakeFragment2 extends Fragment implements ShakeDetector.ShakeCallback {

    public ImageView shakeGif, shakeImage;
    public SensorManager sensorManager;
    public ShakeDetector shakeDetector;
    public ConstraintLayout animationLayout;

    public Boolean shaking = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The detector is registered with the sensor service as soon as the view is built, and
        // onResume registers it again.
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        shakeDetector = new ShakeDetector(this);
        shakeDetector.start(sensorManager);
        View view = inflater.inflate(R.layout.shake_and_win_shake_fragment, container, false);

        shakeGif = (ImageView) view.findViewById(R.id.shake_gif);
        animationLayout = (ConstraintLayout) view.findViewById(R.id.animation_layout);
        // The overlay starts hidden; playShake shows it when a play starts.
        animationLayout.setVisibility(View.GONE);
        shakeImage = (ImageView) view.findViewById(R.id.shakeImage);

        // The key listener only receives events while the root view has focus, which is why these
        // two calls come first.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back opens BrivaRiaIntroActivity on key release and consumes the event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent intent = new Intent(getActivity(), BrivaRiaIntroActivity.class);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });

        shakeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no ordinary click follows it.
                shakeDetector.stop();
                playShake();
                return true;
            }
        });

        return view;
    }

    public final void playShake(){

        // The request body is an empty JSON object. The user is identified only through the
        // Authorization header, which carries the token from ServerActivity.
        JSONObject bodyObj = new JSONObject();
        try {
            animationLayout.setVisibility(View.VISIBLE);
            // Loading through Glide.with(this) ties the GIF load to this fragment's lifecycle.
            Glide.with(this)
                    .asGif()
                    .load(R.mipmap.shake_request_anim)
                    .fitCenter()
                    .into(shakeGif);

            String url = Constant.getBaseUrl()+"service_order/shake-win-play";

            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder(url);

            builder.addHeader("Authorization", ServerActivity.getUserToken(getContext()));
            builder.addHeader("Content-Type", "application/json");
            builder.addJsonObjectBody(bodyObj);
            builder.priority = Priority.LOW;

            // getAsJsonObject returns at once. The reply arrives later in onSuccess or onError,
            // and both of these work on this fragment's views and detector.
            new ApiRequest(builder).getAsJsonObject(new JsonObjectCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    jsonObject.toString();

                    if ((jsonObject.length() > 0)) {
                        try {
                            // A "message" key marks a refusal: the overlay is hidden and detection
                            // resumes before any text is shown. The text is taken from
                            // message.language.<LANG>, where LANG is the language preference
                            // upper-cased (the default "sw" gives "SW"). If that entry is missing,
                            // nothing is shown.
                            if (jsonObject.has("message")) {
                                animationLayout.setVisibility(View.GONE);
                                shakeDetector.start(sensorManager);
                                if (jsonObject.getJSONObject("message").has("language") && jsonObject.getJSONObject("message").getJSONObject("language").has(AppUtils.getPreference(getContext(), "language", "sw").toUpperCase())) {
                                    AppUtils.showErrorMessage(getContext(), jsonObject.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(getContext(), "language", "sw").toUpperCase()));
                                }
                            } else {
                                // A missing level anywhere on this path throws JSONException, and
                                // the catch below handles it with the generic error.
                                JSONArray charsArray = jsonObject.getJSONObject("parts").getJSONObject("lineItem").getJSONObject("serviceSpecification").getJSONArray("characteristicesValue");

                                charsArray.toString();

                                // result and prizeDesc start empty, so a reply without those
                                // entries falls through to the last branch with an empty message.
                                String result = "";
                                String language = AppUtils.getPreference(getContext(), "language", "sw").toUpperCase();
                                String prizeDesc = "";

                                // Each entry is an object with "name" and "value", and a later
                                // entry with the same name overwrites an earlier one. ShakeResult
                                // is matched exactly, but the prize description is matched
                                // case-insensitively. With language "EN", a name of "PrizeDescEn"
                                // or "PRIZEDESCEN" both lower-case to "prizedescen" and match.
                                for (int i = 0; i < charsArray.length(); i++) {
                                    JSONObject value = (JSONObject) charsArray.get(i);
                                    String name = value.getString("name");
                                    if (name.equals("ShakeResult")) {
                                        result = value.getString("value");
                                    }
                                    if (name.toLowerCase().equals(("PrizeDesc" + language).toLowerCase())) {
                                        prizeDesc = value.getString("value");
                                    }
                                }

                                // The array is turned into a string once and kept in a final
                                // local. This lets the CountDownTimer callbacks capture it and
                                // pass it on as the next screen's "values" argument.
                                final String resultJSON = charsArray.toString();
                                if (result.equals("WON")) {
                                    Glide.with(getActivity())
                                            .asGif()
                                            .load(R.mipmap.shake_win)
                                            .into(shakeGif);
                                    // A 3000 ms CountDownTimer delays the switch so the win GIF
                                    // can play. Only onFinish does any work, so the 500 ms tick
                                    // interval has no visible effect.
                                    new CountDownTimer(3000, 500) {
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        public void onFinish() {
                                            Fragment shakeSucceed = new BrivaRiaSucceedFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("values", resultJSON);
                                            shakeSucceed.setArguments(bundle);

                                            FragmentManager fragmentManager =
                                                    getFragmentManager();
                                            // getFragmentManager returns null once the fragment is
                                            // detached, for example if the user left during the
                                            // three seconds. In that case the screen switch is
                                            // dropped.
                                            if (fragmentManager == null) {
                                                return;
                                            }
                                            FragmentTransaction fragmentTransaction =
                                                    fragmentManager.beginTransaction();
                                            fragmentTransaction.replace(R.id.shakeandwinfragment, shakeSucceed);
                                            fragmentTransaction.addToBackStack(null);
                                            // commitAllowingStateLoss lets the transaction run
                                            // even after the activity's state has been saved; a
                                            // plain commit would throw in that case. The replaced
                                            // screen is kept on the back stack.
                                            fragmentTransaction.commitAllowingStateLoss();
                                        }
                                    }.start();

                                } else if (result.equals("LOSE")) {
                                    // LOSE uses the same three-second delay and transaction steps
                                    // as WON, but its target is ShakeFailFragment.
                                    Glide.with(getActivity())
                                            .asGif()
                                            .load(R.mipmap.shake_win_fail)
                                            .into(shakeGif);
                                    new CountDownTimer(3000, 500) {
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        public void onFinish() {
                                            Fragment shakeFail = new ShakeFailFragment();
                                            Bundle bundle = new Bundle();

                                            bundle.putString("values", resultJSON);
                                            shakeFail.setArguments(bundle);

                                            FragmentManager fragmentManager =
                                                    getFragmentManager();
                                            if (fragmentManager == null) {
                                                return;
                                            }
                                            FragmentTransaction fragmentTransaction =
                                                    fragmentManager.beginTransaction();
                                            fragmentTransaction.replace(R.id.shakeandwinfragment, shakeFail);
                                            fragmentTransaction.addToBackStack(null);
                                            fragmentTransaction.commitAllowingStateLoss();
                                        }
                                    }.start();
                                } else if (result.equals("INSUFFICIENT-CREDIT")) {
                                    // INSUFFICIENT-CREDIT keeps the user on this screen and shows
                                    // the server's prize description text. That text is empty if
                                    // no PrizeDesc entry matched the language.
                                    animationLayout.setVisibility(View.GONE);
                                    shakeDetector.start(sensorManager);
                                    AppUtils.showErrorMessage(getContext(), prizeDesc);
                                } else if (result.equals("LIMIT-EXCEEDED")) {
                                    // LIMIT-EXCEEDED hides the overlay, resumes detection and shows
                                    // the popup.
                                    animationLayout.setVisibility(View.GONE);
                                    shakeDetector.start(sensorManager);
                                    AppUtils.showBrivaRiaPopup(getContext());
                                } else {
                                    // Any other result, including an empty one, shows the prize
                                    // description at once and then moves to ShakeTimeoutFragment
                                    // after three seconds.
                                    AppUtils.showErrorMessage(getContext(), prizeDesc);
                                    Glide.with(getActivity())
                                            .asGif()
                                            .load(R.mipmap.shake_win_fail)
                                            .into(shakeGif);
                                    new CountDownTimer(3000, 500) {
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        public void onFinish() {
                                            Fragment shakeFail = new ShakeTimeoutFragment();
                                            Bundle bundle = new Bundle();

                                            bundle.putString("values", resultJSON);
                                            shakeFail.setArguments(bundle);

                                            FragmentManager fragmentManager =
                                                    getFragmentManager();
                                            if (fragmentManager == null) {
                                                return;
                                            }
                                            FragmentTransaction fragmentTransaction =
                                                    fragmentManager.beginTransaction();
                                            fragmentTransaction.replace(R.id.shakeandwinfragment, shakeFail);
                                            fragmentTransaction.addToBackStack(null);
                                            fragmentTransaction.commitAllowingStateLoss();
                                        }
                                    }.start();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed success reply is handled like a network failure: the
                            // overlay is hidden, the detector restarted and the generic message
                            // shown.
                            animationLayout.setVisibility(View.GONE);
                            shakeDetector.start(sensorManager);
                            e.getMessage();
                            AppUtils.showErrorMessage(getContext(), "Something went wrong, Please try again");
                        }
                    }
                }

                @Override
                public void onError(ANError anError) {
                    // On a network or HTTP failure the user stays here, so the overlay is hidden
                    // and detection resumes before the generic message.
                    animationLayout.setVisibility(View.GONE);
                    shakeDetector.start(sensorManager);
                    anError.getErrorBody();
                    AppUtils.showErrorMessage(getContext(), "Something went wrong, Please try again");


                }


            });

        } catch (Exception e) {

        }
    }
    @Override
    public void shakeDetected() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Add the following line to unregister the Sensor Manager onPause
        shakeDetector.stop();
    }

    /**
     * This pairs with onPause, so each return to the foreground registers the detector again.
     */
    @Override
    public void onResume() {
        super.onResume();
        shakeDetector.start(sensorManager);
    }

    /**
     * onDetach stops the detector once more as the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        shakeDetector.stop();
    }

}
