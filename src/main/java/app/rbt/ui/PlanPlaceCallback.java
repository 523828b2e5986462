package app.rbt.ui;

import com.google.android.gms.common.api.ApiException;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;

import java.util.List;

import app.adapters.BaseItemAdapter;
import preview.PlanItem;
import tasks.CompletionEvent;
import tasks.CompletionListener;
import tz.co.vodacom.myvodacomappandroid.HomePageActivity;

// Shared callback: plan selection on the set-caller-tune screen and the current place lookup of the home page.
public final class PlanPlaceCallback
        implements PlanViewLayout.OnPlanSelectedListener, BaseItemAdapter.TypeBinding, CompletionListener {

    /**
     * Holds a SetCallerTuneFragment2 when used for plan selection and a HomePageActivity when used
     * for the place lookup. Calling the other method fails with a ClassCastException.
     */
    public final Object target;

    public PlanPlaceCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onPlanSelected(PlanItem option) {
        SetCallerTuneFragment2 fragment = (SetCallerTuneFragment2) target;
        // Unchecking an option leaves the set button and the footer as they were.
        if (option.isChecked()) {
            fragment.setButton.setEnabled(true);
            fragment.updateSetButton();
            fragment.planView.setFooterText(option.getPriceDTO().getDescription());
        }
    }

    @Override
    public void onComplete(CompletionEvent task) {
        HomePageActivity activity = (HomePageActivity) target;
        if (task.isSuccessful()) {
            FindCurrentPlaceResponse findCurrentPlaceResponse = (FindCurrentPlaceResponse) task.getResult();
            List<PlaceLikelihood> likelihoodList = findCurrentPlaceResponse.getPlaceLikelihoods();

            // only the first place is used
            for (PlaceLikelihood placeLikelihood : likelihoodList) {
                String.format(
                        "Place '%s' has likelihood: %f",
                        placeLikelihood.getPlace().getAddress(),
                        placeLikelihood.getLikelihood());
                String address = placeLikelihood.getPlace().getAddress();
                // The weather lookup gets the second comma part when there are more than two
                // parts, for example " B" with its leading space from "A, B, C". With exactly two
                // parts it gets the first, so "A, B" gives "A". An address without a comma fetches
                // nothing.
                String[] locationArray = address.split(",");

                if (locationArray.length > 2) {
                    activity.fetchWeather(locationArray[1]);
                } else if (locationArray.length == 2) {
                    activity.fetchWeather(locationArray[0]);
                }
                break;
            }

        } else {
            // Only ApiException failures are logged. Other failures cause no reaction.
            Exception exception = task.getException();

            if (exception instanceof ApiException) {
                ApiException apiException = (ApiException) exception;
                apiException.getStatusCode();
                apiException.printStackTrace();
            }
        }
    }
}
