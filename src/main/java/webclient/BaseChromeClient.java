package webclient;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a page's full-screen video in the video layout in place of the page's view, and tells
 * fullscreenCallback when it goes full screen and back. Back leaves the video first.
 */
public class BaseChromeClient extends WebChromeClient {

    public interface FullscreenCallback {
        void onFullscreenToggled(boolean fullscreen);
    }

    public final View nonVideoView;
    public final ViewGroup videoLayout;
    public final View loadingView;
    public FullscreenCallback fullscreenCallback;
    public View videoView;
    public CustomViewCallback videoViewCallback;

    public BaseChromeClient(View nonVideoView, ViewGroup videoLayout, View loadingView) {
        this.nonVideoView = nonVideoView;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        if (nonVideoView != null) nonVideoView.setVisibility(View.INVISIBLE);
        if (videoLayout != null) {
            videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoLayout.setVisibility(View.VISIBLE);
        }
        if (fullscreenCallback != null) fullscreenCallback.onFullscreenToggled(true);
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null) return;
        if (videoLayout != null) {
            videoLayout.removeView(videoView);
            videoLayout.setVisibility(View.INVISIBLE);
        }
        if (nonVideoView != null) nonVideoView.setVisibility(View.VISIBLE);
        if (videoViewCallback != null) videoViewCallback.onCustomViewHidden();
        videoView = null;
        videoViewCallback = null;
        if (fullscreenCallback != null) fullscreenCallback.onFullscreenToggled(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }

    /** Leaves the full-screen video; false when there was none, so the screen handles back. */
    public boolean onBackPressed() {
        if (videoView == null) return false;
        onHideCustomView();
        return true;
    }
}
