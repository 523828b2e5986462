/*
 * Full-screen progress dialog without a title that uses a translucent animation theme, with its
 * layout and setup hooks supplied to BaseDialog through overrides. Back and Search presses are
 * consumed by the shared BackKeyListener, so those keys cannot close it, and the loading bar is
 * tinted once its views exist.
 */
package dialog;

import android.content.Context;

import androidx.core.widget.ContentLoadingProgressBar;

import app.crypto.ViewUtils;
import com.vodacom.tz.R;
import base.BaseDialog;

public class TranslucentProgressDialog extends BaseDialog {

    public static final int DEFAULT_MODE = 0;

    public TranslucentProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void setupDialog() {
        setOnKeyListener(BackKeyListener.INSTANCE);
    }

    @Override
    public void initViews() {
        ContentLoadingProgressBar progress = findViewById(R.id.progress_translucent_dialog);
        ViewUtils.tintDrawable(getContext(), progress.getIndeterminateDrawable());
    }

    @Override
    public void onShown() {
        
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_progress_dialog;
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    public int getThemeResId() {
        return R.style.TranslucentDialogAnimation;
    }

}
