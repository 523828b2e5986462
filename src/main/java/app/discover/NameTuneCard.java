/*
 * Drives a name-tune search card: text typed or spoken into searchEdit becomes the query, search()
 * requests matching chart items and fills resultsRecycler through a RingtoneAdapter, and the
 * progress bar, error text and create prompt are toggled around that request. Keyboard actions
 * arrive through SearchEditorActionListener and speech results through SearchResultCallback, and
 * both store the text in query before calling search. Each search attaches searchWatcher, and the
 * next edit stops playback, hides every result view and detaches the watcher again. The picker
 * dialogs keep the chosen artist and language indexes, and the create button hands the last query
 * to CreateNameTuneSheet.
 */
package app.discover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.k_2;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import activity.RingtoneAdapter;
import app.api.PreferenceStore;
import app.crypto.ArtistPickerDialog;
import app.crypto.LanguagePickerDialog;
import app.discover.callbacks.RingBackToneItemCallback;
import callbacks.ItemCallback;
import callback.ResponseCallback;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import app.rbt.ui.CreateNameTuneSheet;
import app.ui.BaseActivity;
import player.PlaybackManager;

import java.util.ArrayList;
import java.util.List;

public class NameTuneCard extends DiscoverCardHolder<List<RingBackToneDTO>> implements View.OnClickListener {

    /**
     * Starting index for both pickers, so each first opens with position 0 selected.
     */
    public static final int initialValue = 0;
    /**
     * Same object as the inherited context, assigned in the constructor; the not-found message and
     * SeeAllClickListener read it through this field.
     */
    public Context context3;
    public FragmentManager fragmentManager;
    /**
     * Last index chosen in the artist picker, passed back as the initial selection when that
     * picker opens again.
     */
    public int artistIndex = initialValue;
    /**
     * The same, for the language picker.
     */
    public int languageIndex = initialValue;
    /**
     * Both dialogs are held in fields so their own listener callbacks can dismiss them.
     */
    public LanguagePickerDialog languagePicker;
    public ArtistPickerDialog artistPicker;
    public RelativeLayout artistPickerLayout;
    public RelativeLayout languagePickerLayout;
    /**
     * Set by SearchEditorActionListener and SearchResultCallback just before each search and read
     * when the create button opens CreateNameTuneSheet; it starts null.
     */
    public String query;
    /**
     * Filled lazily by getVoiceHelper, so read it through that method.
     */
    public PlaybackManager voiceHelper;
    public AppCompatImageButton micButton;
    public RecyclerView resultsRecycler;
    public AppCompatEditText searchEdit;
    public RelativeLayout createNameLayout;
    public ContentLoadingProgressBar progressBar;
    public TextView errorText2;
    /**
     * Shared by every RingtoneAdapter that search() builds, so clicks on any result row reach this
     * card through RingBackToneItemCallback.
     */
    public ItemCallback<RingBackToneDTO> resultsListener = new RingBackToneItemCallback(this);

    public NameTuneCard(Context context, View emptyView, View errorView,
                        View loadingView, FragmentManager fragmentManager) {
        super(context, emptyView, errorView, loadingView);
        // Used to show CreateNameTuneSheet from the create button.
        this.fragmentManager = fragmentManager;
        this.context3 = context;
    }

    /**
     * Opens HomeActivity only when the outcome succeeded, a context exists and it is not
     * HomeActivity already; the cast needs that context to be a BaseActivity. A success from
     * inside HomeActivity does nothing.
     */
    public static void navigateHome(NameTuneCard card, boolean isSuccess) {
        Context context = card.context;
        if (!(context instanceof HomeActivity) && isSuccess && context != null)
            ((BaseActivity) context).openActivityChecked(HomeActivity.class,
                    null,
                    true,
                    true);
    }

    @Override
    public void registerReceivers() {
        // Requires bindViews to have run with a non-null emptyView, since searchEdit is assigned
        // there.
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    /**
     * Attached by search() and removed by its own first onTextChanged, so it fires once per
     * search: the first edit after a search resets the card to its idle look.
     */
    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Detaching first keeps later keystrokes from repeating the reset until search()
            // attaches the watcher again.
            searchEdit.removeTextChangedListener(searchWatcher);
            // Playback is released whether or not it is playing; only in the not-playing case are
            // exceptions from release ignored.
            if (getVoiceHelper().isPlaying()) {
                getVoiceHelper().release();
            } else {
                try {
                    getVoiceHelper().release();
                } catch (Exception ignored) {
                }
            }

            // Clears the previous results and hides every view that belongs to a search state.
            resultsRecycler.setAdapter(null);
            resultsRecycler.setVisibility(View.GONE);
            createNameLayout.setVisibility(View.GONE);
            errorText2.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // nextButtonText and buttonLayout are inherited and may be null; the layout is touched
            // only when the text view exists.
            if (nextButtonText != null) {
                nextButtonText.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            }
            // Restores the idle background image; search() swaps it for a plain one while loading
            // and showing results.
            emptyView.setBackgroundResource(R.drawable.name_tunes_card_img);
            // Posted to the current thread's looper so focus is requested after this text change
            // and the visibility updates have finished.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    searchEdit.requestFocus();
                }
            });
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void bindViews() {
        // Every view is looked up inside emptyView; with no emptyView nothing is bound and these
        // fields stay null.
        if (emptyView != null) {
            artistPickerLayout = emptyView.findViewById(R.id.artist_picker_layout);
            languagePickerLayout = emptyView.findViewById(R.id.language_picker_layout);
            // Both pickers, the create button and the mic button all route to onClick, which tells
            // them apart by view id.
            artistPickerLayout.setOnClickListener(this);
            languagePickerLayout.setOnClickListener(this);

            progressBar = emptyView.findViewById(R.id.pb_loading);
            errorText2 = emptyView.findViewById(R.id.tv_error);
            TextView voiceText = emptyView.findViewById(R.id.voice_text);
            TextView languageText = emptyView.findViewById(R.id.language_text);
            AppCompatTextView createNameTrackButton = emptyView.findViewById(R.id.create_name_tune_btn);
            createNameTrackButton.setOnClickListener(this);
            micButton = emptyView.findViewById(R.id.mic_btn);
            // The see-all button stays hidden until a search returns results.
            if (nextButtonText != null) {
                nextButtonText.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            }

            micButton.setOnClickListener(this);
            if (nextButtonText != null)
                nextButtonText.setTextColor(context.getResources().getColor(R.color.create_name_tune_text));
            // Its layout manager and adapter are set per response in the success handler.
            resultsRecycler = emptyView.findViewById(R.id.name_tune_recycler_view);

            searchEdit = emptyView.findViewById(R.id.name_tune_edit_text);
            RbtUtils.setMediumFont(context, searchEdit);
            createNameLayout = emptyView.findViewById(R.id.create_name_layout);
        }
    }

    /**
     * Only queries longer than two characters after trimming are sent: "ab" or "  ab " stop at the
     * length check, while "abc" goes on. A sent query stops playback, hides the keyboard, issues
     * the request and shows the progress bar, and the response handlers then choose between the
     * results list and the not-found text.
     */
    public final void search(String query) {
        // Attached before the length check, so even a too-short query arms the reset on the next
        // edit.
        searchEdit.addTextChangedListener(searchWatcher);
        // Clears any see-all handler left from the previous response; success sets a new one when
        // there are items.
        nextButtonText.setOnClickListener(null);
        if (!TextUtils.isEmpty(query) && query.trim().length() > 2) {
            try {
                // Failures while releasing playback are ignored so the search still runs.
                getVoiceHelper().release();
            } catch (Exception ignored) {
            }
            RbtUtils.hideKeyboard(context, resultsRecycler);
            // The first stored search-history entry is passed to the request as its third
            // argument; with an empty history the method returns here, after the keyboard is
            // hidden but before any request is made or progress is shown.
            ArrayList<String> list = (ArrayList<String>) PreferenceStore.getInstance(context).getSearchHistory();

            if (list.size() < 1)
                return;
            // The anonymous ResponseListener keeps the query this request was started with, and
            // that query later reaches the see-all screen.
            SdkState.getInstance().getServiceManager().
                    searchChartItem(0, query, list.get(0), new ResponseListener(query) {
                        @Override
                        public void failure(String message) {
                            // On failure the list is hidden and the service's message is shown in
                            // its place.
                            progressBar.setVisibility(View.GONE);
                            resultsRecycler.setVisibility(View.GONE);
                            errorText2.setText(message);
                            errorText2.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void success(ChartItemDTO item) {
                            // Both outcomes switch to the plain background, ending the idle image.
                            emptyView.setBackgroundResource(R.drawable.name_tune_white);
                            if (item.getItemCount() > 0) {
                                if (nextButtonText != null) {
                                    nextButtonText.setVisibility(View.VISIBLE);
                                    buttonLayout.setVisibility(View.VISIBLE);
                                }

                                // Given this response listener, so the see-all screen gets this
                                // response and its query rather than whatever query the card holds
                                // later.
                                nextButtonText.setOnClickListener(new SeeAllClickListener(this, item));

                                // A new adapter is built for each response, with rows from the
                                // response and clicks going to resultsListener.
                                RingtoneAdapter helper =
                                        new RingtoneAdapter(context, item.getRingBackToneDTOS(), R.layout.layout_name_tune_item,
                                                resultsListener);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                resultsRecycler.setLayoutManager(layoutManager);
                                // Fixed size tells RecyclerView that adapter changes don't alter
                                // its own size, and turning off nested scrolling leaves scrolling
                                // to the enclosing view.
                                resultsRecycler.setHasFixedSize(true);
                                resultsRecycler.setNestedScrollingEnabled(false);
                                resultsRecycler.setAdapter(helper);
                                errorText2.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                resultsRecycler.setVisibility(View.VISIBLE);
                                // The create prompt shows only when k_2.isCreateNameTuneSupported() returns true, whether
                                // or not results came back.
                                if (k_2.isCreateNameTuneSupported())
                                    createNameLayout.setVisibility(View.VISIBLE);
                                else
                                    createNameLayout.setVisibility(View.GONE);
                            } else {
                                // An empty response still installs an adapter, but the recycler
                                // stays hidden and the not-found text is shown instead.
                                RingtoneAdapter helper =
                                        new RingtoneAdapter(context, item.getRingBackToneDTOS(), R.layout.layout_name_tune_item,
                                                resultsListener);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                resultsRecycler.setLayoutManager(layoutManager);
                                resultsRecycler.setHasFixedSize(true);
                                resultsRecycler.setNestedScrollingEnabled(false);
                                resultsRecycler.setAdapter(helper);
                                progressBar.setVisibility(View.GONE);
                                resultsRecycler.setVisibility(View.GONE);
                                // The not-found resource string is formatted with the query this
                                // request was started with.
                                String errorMessage = String.format(context3.getString(R.string.name_tune_not_found_message), query);
                                errorText2.setText(errorMessage);
                                errorText2.setVisibility(View.VISIBLE);
                                if (k_2.isCreateNameTuneSupported())
                                    createNameLayout.setVisibility(View.VISIBLE);
                                else
                                    createNameLayout.setVisibility(View.GONE);
                            }
                        }
                    });
            // These run as soon as the request call returns, and the progress bar stays visible
            // until a response handler hides it.
            resultsRecycler.setVisibility(View.GONE);
            errorText2.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            emptyView.setBackgroundResource(R.drawable.name_tune_white);
        }
    }

    /**
     * Looks up PlaybackManager.getInstance() on first use and reuses it afterwards.
     */
    public final PlaybackManager getVoiceHelper() {
        if (voiceHelper == null)
            voiceHelper = PlaybackManager.getInstance();
        return voiceHelper;
    }

    @Override
    public void onClick(View view) {
        // Each picker opens at its stored index and stores the chosen one on done; back only
        // dismisses, leaving the index unchanged.
        if (view.getId() == R.id.artist_picker_layout) {
            artistPicker = new ArtistPickerDialog(context, null, artistIndex,
                    new ArtistPickerDialog.ArtistPickerListener() {
                        @Override
                        public void onBack() {
                            artistPicker.dismiss();
                        }

                        @Override
                        public void onDone(int currentArtistId) {
                            artistPicker.dismiss();
                            if (artistIndex != currentArtistId) {
                                artistIndex = currentArtistId;
                            }
                        }
                    });
            artistPicker.show();
        } else if (view.getId() == R.id.language_picker_layout) {
            languagePicker = new LanguagePickerDialog(context, null, languageIndex,
                    new LanguagePickerDialog.LanguagePickerListener() {
                        @Override
                        public void onBack() {
                            languagePicker.dismiss();
                        }

                        @Override
                        public void onDone(int currentLanguage) {
                            languagePicker.dismiss();
                            if (languageIndex != currentLanguage) {
                                languageIndex = currentLanguage;
                            }
                        }
                    });
            languagePicker.show();
        } else if (view.getId() == R.id.create_name_tune_btn) {
            // Playback is stopped before the sheet opens.
            if (getVoiceHelper().isPlaying()) {
                getVoiceHelper().release();
            }
            CreateNameTuneSheet dialog = new CreateNameTuneSheet();
            Bundle bundle = new Bundle();
            // Passes the query from the last search, which is null if none has run; the language
            // key is sent as null.
            bundle.putString("key:search-query", query);
            bundle.putString("key:search-language", null);
            dialog.setArguments(bundle);
            // The sheet's outcome causes no action on this card.
            dialog.dialogListener = new EmptyDialogListener();
            dialog.show(fragmentManager, dialog.getTag());
        } else if (view.getId() == R.id.mic_btn) {
            // Playback stops before listening. Recognised text arrives in
            // SearchResultCallback.onSearch, which runs the search.
            if (getVoiceHelper().isPlaying()) {
                getVoiceHelper().release();
            }

            ((BaseActivity) context)
                    .startSpeechRecognition(209, new SearchResultCallback(this));
        }
    }

    /** Search response handler that keeps the card and the query it was started for. */
    public abstract class ResponseListener implements ResponseCallback<ChartItemDTO> {
        /**
         * Lets objects that hold only this listener, such as SeeAllClickListener, reach the card
         * and its context.
         */
        public final NameTuneCard card = NameTuneCard.this;
        /**
         * Fixed for each request, unlike card.query, which a newer search overwrites.
         */
        public final String query;

        public ResponseListener(String query) {
            this.query = query;
        }
    }
}
