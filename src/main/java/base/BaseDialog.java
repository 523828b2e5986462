package base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * The store's plain dialogs: shows its layout, without a title unless hasTitle, with the window
 * animations of getThemeResId, and calls its hooks as it is created and shown.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!hasTitle()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        Window window = getWindow();
        if (window != null && getThemeResId() != 0) {
            window.getAttributes().windowAnimations = getThemeResId();
        }
        setupDialog();
        initViews();
        setOnShowListener(dialog -> onShown());
    }

    public abstract void setupDialog();

    public abstract void initViews();

    public abstract void onShown();

    public abstract int getLayoutResId();

    public abstract boolean hasTitle();

    public abstract int getThemeResId();
}
