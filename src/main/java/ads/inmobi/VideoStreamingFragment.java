/*
 * Plays a video ad with ExoPlayer and asks the IMA ads loader for ads from a tag URL built from
 * the AdData in its arguments. onCreateView reads the arguments and wires the play and mute
 * buttons, then onActivityCreated builds a muted player and prepares it. As the player's event
 * listener, the fragment shows progress while buffering and sets ready and marks the host closed
 * once playback is ready. An error before that point either replaces the video with
 * InMobiFragment, showing the host's web content, or asks the host for an alternate campaign. The
 * host must be Activity_WebViewInMobi, and onDestroy releases the player and the ads loader.
 */
package ads.inmobi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.vodacom.tz.R;

import app.util.DebugLogger;


import app.campaign.AdData;
import app.campaign.ContentModel;



import zm.ultron.com.views.Activity_WebViewInMobi;

public class VideoStreamingFragment extends Fragment implements Player.EventListener {
    public PlayerView playerView;
    public SimpleExoPlayer player;
    public Context context;
    public String adId = "";
    /**
     * Ad tag URL given to each new ImaAdsLoader; onCreateView sets it from the arguments.
     */
    public String finalUrl = "";
    public float volume = 0.0f;
    /**
     * Becomes true when the player first reports the ready state.
     */
    public boolean ready = false;
    public ImageView muteIcon;
    public View playButton;
    public ProgressBar progressBar;
    /**
     * Each buildMediaSource call replaces this loader. The play button releases the one it
     * replaces, and onDestroy releases the last.
     */
    private ImaAdsLoader adsResLoader;
    /**
     * Set in onPause to whether playback was wanted, so onResume restarts playback only in that
     * case.
     */
    private boolean resumePlay = false;

    /**
     * These defaults hold only when the fragment has no arguments; otherwise each is overwritten
     * from "ap", "flb" and "adcontent". All three are compared ignoring case.
     */
    public String autoPlay = "t";
    public String fallback = "t";
    public String adContent = "v";
    public AdData networkModel;
    public VideoStreamingFragment() {
        // Required empty public constructor
    }


    @Override
    public void onPlayerError(ExoPlaybackException error) {
        System.out.println("PLAY BACK STATUS ===>onPlayerError  " + (!ready) + "  adcntnt " + adContent + "  isFallback  " + fallback);
        DebugLogger.log(context,"PLAY BACK STATUS ===>onPlayerError  --> " + adContent + "  isFallback  " + fallback);


        // The play button appears on every error so the user can retry. The fallback below runs
        // only while the fragment is attached and before the player was ever ready.
        playButton.setVisibility(View.VISIBLE);


        if (getActivity() == null || ready)
            return;


        // A null or non-"v" adContent, or a fallback other than "t", goes straight to the host's
        // alternate campaign; only a video ad with fallback "t" tries the web content first.
        if (adContent != null && adContent.equalsIgnoreCase("v")) {
            if (fallback.equalsIgnoreCase("t")) {
                // Switch the host activity to its web content instead of the video
                Activity_WebViewInMobi activity = (Activity_WebViewInMobi) getActivity();
                try {
                    activity.cancelButton.setVisibility(View.VISIBLE);
                    activity.cancelVideoButton.setVisibility(View.GONE);
                    activity.fullScreenButton.setVisibility(View.GONE);
                    // Marks the push model as "i" content before it is passed to InMobiFragment;
                    // the video buttons are hidden in favour of the plain cancel button.
                    activity.pushModel.adContent = "i";
                    ContentModel contentModel = activity.contentModel;
                    String html = contentModel.content == null ? "" : contentModel.content;
                    String url = contentModel.url != null ? contentModel.url : "";
                    // Null fields count as empty. When both are 5 characters or shorter there is
                    // nothing to show: url "" with html "abc" picks the alternate campaign, while
                    // a 6-character url builds the web fragment.
                    if (html.length() <= 5 && url.length() <= 5) {
                        activity.showAlternateCamp();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("pushm", activity.pushModel);
                        bundle.putParcelable("content_model", activity.contentModel);
                        Fragment fragment = new InMobiFragment();
                        fragment.setArguments(bundle);
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        // Replaces the fragment in the host's container with the web fragment; any
                        // exception here is only printed.
                        transaction.replace(R.id.container, fragment, null);
                        transaction.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ((Activity_WebViewInMobi) getActivity()).showAlternateCamp();
            }
        }else {
            ((Activity_WebViewInMobi) getActivity()).showAlternateCamp();
        }

    }

    /**
     * Builds the player source: content from uriStr over HTTP, plus ads from finalUrl through a
     * new ImaAdsLoader drawn on the player view's overlay.
     */
    public final AdsMediaSource buildMediaSource(String uriStr, final PlayerView playerView) {
        Context context = this.context;
        String appName = getString(R.string.ultron);
        int sdkInt = Build.VERSION.SDK_INT;
        String versionName = "?";
        try {
            String packageName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Gives a user agent of the form "<app name>/<versionName> (Linux;Android <release>)
        // ExoPlayerLib/2.9.5"; versionName stays "?" if the package lookup fails.
        String userAgent = appName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") "
                + "ExoPlayerLib/2.9.5";

        // Connect and read timeouts are 8000 ms each; true allows redirects between http and
        // https.
        DefaultHttpDataSourceFactory manifestDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null, 8000, 8000, true);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this.context, null, manifestDataSourceFactory);
        Uri uri = Uri.parse(uriStr);
        DefaultExtractorsFactory extractors = new DefaultExtractorsFactory();
        // During loading, the source checks whether to keep loading after every 1048576 bytes (1
        // MiB).
        ExtractorMediaSource contentMediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).setExtractorsFactory(extractors).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(uri);
        System.out.println("Video finalUrl === "+finalUrl);

        // Overwrites adsResLoader without releasing the old loader, so a caller that rebuilds must
        // release the previous one itself, as the play button does.
        adsResLoader = new ImaAdsLoader(this.context, Uri.parse(finalUrl));

        return new AdsMediaSource(contentMediaSource, new DefaultDataSourceFactory(this.context, userAgent), adsResLoader, playerView.getOverlayFrameLayout());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // context is set here because buildMediaSource reads it; playerView must already exist
        // from onCreateView.
        this.context = activity;
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(activity);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        this.player = ExoPlayerFactory.newSimpleInstance(activity, renderersFactory, trackSelector, loadControl);
        playerView.setVisibility(View.VISIBLE);
        playerView.setPlayer(this.player); // Attach player
        // Starts muted, so the first tap on the mute icon raises the volume to 0.8.
        player.setVolume(0f);
        player.prepare(buildMediaSource("", playerView));

        // Without autoplay, play-when-ready stays false; the controller then stays visible during
        // ads and otherwise hides 500 ms after it is shown.
        if (autoPlay.equalsIgnoreCase("t")) {
            player.setPlayWhenReady(true);
        } else {
            playerView.setControllerHideDuringAds(false);
            playerView.setControllerShowTimeoutMs(500);
        }
        this.player.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getArguments() != null) {
            adId = getArguments().getString("id");
            adContent = getArguments().getString("adcontent");
            autoPlay = getArguments().getString("ap");
            fallback = getArguments().getString("flb");

            // network_model must be present whenever there are arguments, because its fields are
            // read right away.
            networkModel = getArguments().getParcelable("network_model");

            // A query part longer than 2 characters is appended: title "T" with imageUrl "a=1"
            // gives "T?a=1", while imageUrl "ab" leaves just "T".
            if (networkModel.imageUrl.length() > 2) {
                finalUrl = networkModel.title + "?" + networkModel.imageUrl;

            } else {
                finalUrl = networkModel.title;

            }

        }

        System.out.println("all VALUES  adcontant ==> " + adContent + "  autoplay " + autoPlay + "  fallback " + fallback);
        View view = inflater.inflate(R.layout.fragment_video_streaming_exo_ultron, container, false);

        // Ids containing "_pre" show the pre text; an empty or other id hides it.
        if (!TextUtils.isEmpty(adId) && adId.contains("_pre")) {
            ((TextView) view.findViewById(R.id.preTv)).setText(getString(R.string.pre_apr_text_ultron));
            view.findViewById(R.id.preTv).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.preTv).setVisibility(View.GONE);
        }
        playerView = view.findViewById(R.id.exoPlayerView);

        muteIcon = view.findViewById(R.id.iv_mute);
        playButton = view.findViewById(R.id.playButton);
        progressBar = view.findViewById(R.id.pb_progressbar);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the current loader before buildMediaSource replaces the field, and
                // releases it only after the player has the new source.
                ImaAdsLoader previousLoader = adsResLoader;
                player.prepare(buildMediaSource("", playerView));
                if (previousLoader != null)
                    previousLoader.release();
            }
        });

        muteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on the player's current volume: above 0 it mutes to 0, otherwise it
                // unmutes to 0.8, and the icon is set to match.
                volume = player.getVolume();
                if (volume > 0) {
                    player.setVolume(0);
                    muteIcon.setImageResource(R.drawable.ultron_ic_mute);
                } else {
                    muteIcon.setImageResource(R.drawable.ultron_ic_unmute);
                    player.setVolume(0.8f);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        SimpleExoPlayer player = this.player;
        if (player != null) {
            // Release the player, waiting for its playback thread to stop
            player.release();
        }
        // The ads loader is released separately from the player.
        if (adsResLoader != null) {
            adsResLoader.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            if (player != null) {
                // Remembers whether playback was requested, so onResume restarts only a video that
                // was playing or waiting to play.
                resumePlay = player.getPlayWhenReady();
                player.setPlayWhenReady(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (player != null && resumePlay)
                player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The numbers are ExoPlayer's playback states: 2 buffering, 3 ready, 4 ended; idle (1)
        // falls to default and changes nothing.
        switch (playbackState) {
            case 2:
                System.out.println("PLAY BACK STATUS ===>BUFFERING ");
                DebugLogger.log(context,"PLAY BACK STATUS ===>PLAY BACK STATUS ===>BUFFERING ");
                // Buffering hides the play button and shows progress; the ended state hides the
                // button as well.
                playButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 4:
                playButton.setVisibility(View.GONE);
                break;
            case 3:
                System.out.println("PLAY BACK STATUS ===>READY ");
                DebugLogger.log(context,"PLAY BACK STATUS ===>READY");
                // Set once and never cleared, so errors from here on skip the fallback in onPlayerError.
                ready = true;

                // Tells the host through markClosed that playback has started; the cast requires
                // Activity_WebViewInMobi.
                if (getActivity() != null) {
                    ((Activity_WebViewInMobi) getActivity()).markClosed();
                }
                progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The fragment does not use the remaining listener callbacks.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }
}
