package com.vallevel.rbtsdkui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

/**
 * A row of the store's settings and choices: a label (android:text in a layout) and a switch.
 * A tap on the row and a change of the switch by the user go to the row's listener.
 */
public class LabeledView extends LinearLayout {

    /** A tap on the row (a) and a change of its switch by the user (b). */
    public interface c_2 {

        default void a(LabeledView view) {
        }

        default void b(LabeledView view, boolean on) {
        }
    }

    /** The row's events under the names of the language list. */
    public interface Listener extends c_2 {

        void onLabelClicked(LabeledView view);

        void onSwitchChanged(LabeledView view, boolean on);

        @Override
        default void a(LabeledView view) {
            onLabelClicked(view);
        }

        @Override
        default void b(LabeledView view, boolean on) {
            onSwitchChanged(view, on);
        }
    }

    /** A tap on a row of the profile page. */
    public interface RowListener extends c_2 {

        void onRowClick(LabeledView view);

        @Override
        default void a(LabeledView view) {
            onRowClick(view);
        }
    }

    /** The row's events under the names of the shuffle sheet. */
    public interface SwitchListener extends c_2 {

        void onTap(LabeledView view);

        void onChanged(LabeledView view, boolean on);

        @Override
        default void a(LabeledView view) {
            onTap(view);
        }

        @Override
        default void b(LabeledView view, boolean on) {
            onChanged(view, on);
        }
    }

    /** True when the row shows its switch; a plain row only takes taps. */
    public boolean checked;
    public final AppCompatTextView labelView;
    public final SwitchCompat switchView;
    public c_2 listener;
    /** True while the switch is set from code, so the listener hears only the user. */
    private boolean settingSwitch;

    public LabeledView(Context context) {
        this(context, null);
    }

    public LabeledView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        labelView = new AppCompatTextView(context);
        addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        switchView = new SwitchCompat(context);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text, android.R.attr.checked});
            labelView.setText(array.getText(0));
            checked = array.getBoolean(1, false);
            array.recycle();
        }
        switchView.setVisibility(checked ? VISIBLE : GONE);
        setOnClickListener(view -> {
            if (listener != null) {
                listener.a(this);
            }
        });
        switchView.setOnCheckedChangeListener((button, on) -> {
            if (!settingSwitch && listener != null) {
                listener.b(this, on);
            }
        });
    }

    @Override
    public void invalidate() {
        if (switchView != null) {
            switchView.setVisibility(checked ? VISIBLE : GONE);
        }
        super.invalidate();
    }

    public void setListener(c_2 listener) {
        this.listener = listener;
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
    }

    public String getLabel() {
        return labelView.getText().toString();
    }

    public AppCompatTextView getLabelTextView() {
        return labelView;
    }

    public boolean getSwitchStatus() {
        return switchView.isChecked();
    }

    /** Turns the switch off, without telling the listener. */
    public void a() {
        setSwitch(false);
    }

    /** Turns the switch on, without telling the listener. */
    public void c() {
        setSwitch(true);
    }

    public void turnOff() {
        a();
    }

    public void turnOn() {
        c();
    }

    public void select() {
        c();
    }

    public void showEnabled() {
        setEnabled(true);
        switchView.setEnabled(true);
    }

    public void showDisabled() {
        setEnabled(false);
        switchView.setEnabled(false);
    }

    public void setSwitch(boolean on) {
        settingSwitch = true;
        switchView.setChecked(on);
        settingSwitch = false;
    }
}
