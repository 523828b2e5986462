/*
 * Shows one banner image taken from the fragment arguments. readArguments stores the caller source
 * and the BannerDTO, bindViews finds the image and the progress layout, and setupViews loads the
 * banner and attaches a click listener. setupViews needs both banner and bannerImage to be set
 * already. The static showFailure lets other code hide the progress layout and report an error
 * through a snackbar.
 */
package app.ui3;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.rbt.RbtUtils;
import base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;
import com.vallevel.rbtsdkui.widget.AppSnackBar;
import com.vodacom.tz.R;
import app.crypto.ViewUtils;

/**
 * Child fragment that shows a single banner image passed as an argument.
 */
public class BannerFragment extends BaseFragment {

    // Views
    public RelativeLayout progressLayout;
    public String callerSource;
    public BannerDTO banner;
    public ImageView bannerImage;

    @Override
    public void readArguments(Bundle arguments) {
            if (arguments != null) {
                callerSource = arguments.getString("key:intent-caller-source");
                // setupViews reads the image URL from banner, so the arguments must carry a
                // BannerDTO under "Tab".
                banner = (BannerDTO) arguments.getSerializable("Tab");
            }
    }

    @Override
    public String getScreenName() {
        return BannerFragment.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_child_banner;
    }

    @Override
    public void bindViews(View view) {
        bannerImage = view.findViewById(R.id.banner_imageview);
        progressLayout = view.findViewById(R.id.progress_bar_layout);
    }


    @Override
    public void initData() {
        getActivity();

    }

    @Override
    public void setupViews(View view) {
        RbtUtils.loadImage(bannerImage, banner.getImageURL(), R.drawable.default_album_art_rectangle, R.drawable.default_album_art_rectangle,
                (int) (ViewUtils.getScreenWidth(getActivity()) / 2.0F), true, false, true, false);
        bannerImage.setOnClickListener(new ContentClickListener(this, 0));
    }

    public static void showFailure(BannerFragment fragment, String error) {
        // Once the fragment is detached, this returns without touching the views or the snackbar.
        if (!fragment.isAdded()) return;

        fragment.progressLayout.setClickable(false);
        fragment.progressLayout.setVisibility(View.GONE);
        fragment.showSnackBar(AppSnackBar.Type.FAILURE, error);
    }
}
