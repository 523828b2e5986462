/*
 * A screen that sends a name-tune creation request built from a search query, a voice and a
 * language. readArguments takes the query and fills two option lists, a fixed voice list and a
 * language list from the name-tune config, and selects the first entry of each. bindViews finds
 * the views and routes the create button and both picker rows to onClick. onSetupView reads the
 * selections and the views, so readArguments and bindViews must have run first. A tap either opens
 * a picker that updates one index and string pair, or sends the request with the current values
 * while a blocking progress dialog is shown.
 */
package app.rbt.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.CreateNameTuneCallback;
import app.api.RbtContentApi;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import apirequest.CreateNameTuneRequest;
import base.BaseFragment;
import callback.ResponseCallback;
import dialog.DialogHelper;
import listeners.ConsentListener;
import app.auth.ApiFacade;
import app.crypto.ArtistPickerDialog;
import app.crypto.LanguagePickerDialog;

/**
 * Each picker keeps an index and its string in step. The index is passed to the dialog as its
 * starting choice, and the string is what the request sends.
 */
public class NameTuneFragment extends BaseFragment implements View.OnClickListener {

    public TextView infoText;
    public EditText nameEditText;
    public TextView voiceText;
    public TextView languageText;
    public RelativeLayout artistPickerLayout;
    public RelativeLayout languagePickerLayout;

    public String searchQuery;
    public String selectedLanguage;
    public String selectedVoice;

    public ArtistPickerDialog artistPicker;
    public LanguagePickerDialog languagePicker;
    public int voiceIndex;
    public int languageIndex;
    /**
     * May be null. After a successful creation it gets onFinish with a null tune, and without a
     * listener success only shows the toast.
     */
    public ConsentListener<BaseFragment, RingBackToneDTO> listener;
    public List<String> voiceOptions;
    public List<String> languageOptions;
    /**
     * Created on the first showProgress call and reused afterwards.
     */
    public ProgressDialog progressDialog;

    @Override
    public void readArguments(Bundle args) {
        // Without arguments searchQuery stays null, and String.format then fills the info text
        // with the word null.
        if (args != null) {
            searchQuery = args.getString("key:search-query");
            args.getString("key:search-language");
        }

        voiceOptions = new ArrayList<>();
        voiceOptions.add("Male");
        voiceOptions.add("Female");

        // The voice starts at index 0, Male. The picker opens with that option checked.
        voiceIndex = 0;
        selectedVoice = voiceOptions.get(0);

        languageOptions = new ArrayList<>();
        // Throws NullPointerException here if the SDK has no service manager yet, before the
        // config is read.
        Objects.requireNonNull(SdkState.getInstance().getServiceManager());
        // The config must supply at least one language, because get(0) below throws
        // IndexOutOfBoundsException on an empty list.
        languageOptions.addAll(AppConfigDataManipulator.getNameTuneConfig());

        languageIndex = 0;
        selectedLanguage = languageOptions.get(0);
    }

    @Override
    public void onViewDestroyed() {
    }

    @Override
    public void onSetupView(View root) {

        // The search query fills the placeholder in the info string resource.
        String text1 = String.format(getResources().getString(R.string.create_name_tune_info1), searchQuery);
        infoText.setText(text1);
        voiceText.setText(selectedVoice);
        languageText.setText(selectedLanguage);
        nameEditText.setText(searchQuery);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.artist_picker_layout) {
            // A new dialog is built on every tap. onDone only changes state when a different index
            // is chosen, so picking the current voice just closes the dialog.
            artistPicker = new ArtistPickerDialog(getContext(), voiceOptions, voiceIndex, new ArtistPickerDialog.ArtistPickerListener() {
                @Override
                public void onBack() {
                    artistPicker.dismiss();
                }

                @Override
                public void onDone(int index) {
                    artistPicker.dismiss();
                    if (voiceIndex != index) {
                        voiceIndex = index;
                        selectedVoice = voiceOptions.get(index);
                        voiceText.setText(selectedVoice);
                    }
                }
            });
            artistPicker.show();
        } else if (v.getId() == R.id.language_picker_layout) {
            languagePicker = new LanguagePickerDialog(getContext(), languageOptions, languageIndex, new LanguagePickerDialog.LanguagePickerListener() {
                @Override
                public void onBack() {
                    languagePicker.dismiss();
                }

                @Override
                public void onDone(int index) {
                    // Same rule as the voice picker. The text and string only change when the
                    // index differs, and languageOptions.get(index) relies on the dialog returning
                    // an index within the list.
                    languagePicker.dismiss();
                    if (languageIndex != index) {
                        languageIndex = index;
                        selectedLanguage = languageOptions.get(index);
                        languageText.setText(selectedLanguage);
                    }
                }
            });

            languagePicker.show();
        } else if (v.getId() == R.id.create_name_tune_btn) {

            // The progress dialog is not cancelable, so the screen stays blocked until one of the
            // callbacks below hides it.
            showProgress(true);

            RbtContentApi contentApi = SdkState.getInstance().getServiceManager();
            // The values are copied when the button is tapped, so changing a picker while the
            // request is in flight does not alter it.
            String query = searchQuery;
            String language = selectedLanguage;
            String voice = selectedVoice;
            ResponseCallback nameTuneCallback = new ResponseCallback() {
                @Override
                public void failure(String msg) {
                    // If the fragment is detached, neither the dialog, the toast nor the listener
                    // is touched.
                    if (!isAdded()) return;
                    showProgress(false);
                    getHostActivity().showShortToast(msg);
                }

                @Override
                public void success(Object data) {
                    if (isAdded()) {
                        showProgress(false);
                        getHostActivity().showShortToast(getString(R.string.create_name_tune_success));
                        if (listener != null) {
                            listener.onFinish(NameTuneFragment.this, null);
                        }
                    }
                }
            };
            Objects.requireNonNull(contentApi);
            // The UI callback is wrapped together with the content API and all three values. The
            // request only reports to this wrapper.
            CreateNameTuneCallback requestCallback =
                    new CreateNameTuneCallback(contentApi, query, language, voice, nameTuneCallback);
            // ApiFacade.instance must be non-null after getInstance. Otherwise the next line throws
            // before any request is sent.
            ApiFacade.getInstance();
            Objects.requireNonNull(ApiFacade.instance);
            // Only the query and language are passed to the request itself. The voice reaches the
            // server side only through the wrapping callback.
            new CreateNameTuneRequest(query, language, requestCallback).send();
        }
    }

    @Override
    public void bindViews(View root) {
        infoText = (TextView) root.findViewById(R.id.create_nametune_info_1);

        TextView create = (TextView) root.findViewById(R.id.create_name_tune_btn);
        // The create button, and the two picker rows below, all share this fragment as listener.
        // onClick tells them apart by view id.
        create.setOnClickListener(this);

        voiceText = (TextView) root.findViewById(R.id.voice_text);
        languageText = (TextView) root.findViewById(R.id.language_text);
        artistPickerLayout = (RelativeLayout) root.findViewById(R.id.artist_picker_layout);
        languagePickerLayout = (RelativeLayout) root.findViewById(R.id.language_picker_layout);
        artistPickerLayout.setOnClickListener(this);
        languagePickerLayout.setOnClickListener(this);

        nameEditText = (EditText) root.findViewById(R.id.name_tune_edit_text);
        RbtUtils.setMediumFont(getContext(), nameEditText);
    }

    @Override
    public String getLogTag() {
        return NameTuneFragment.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_name_tune_bs;
    }

    /**
     * The first call builds the dialog whatever the flag, so calling with false first creates it
     * and then dismisses it. Later calls only show or dismiss the same instance.
     */
    public void showProgress(boolean isShow) {
        if (progressDialog == null) {
            progressDialog = DialogHelper.showLoadingDialog(getHostActivity());
            progressDialog.setCancelable(false);
        }
        if (isShow) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

}
