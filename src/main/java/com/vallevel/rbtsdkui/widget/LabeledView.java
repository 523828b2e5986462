package com.vallevel.rbtsdkui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

/**
 * A row of the store's settings and sheets: a label (the layout's android:text), an optional value
 * under it, and a switch that shows once the row is set on or off. A tap on the row and a change
 * of the switch by the user go to the listener; setting the switch from code does not.
 */
public class LabeledView extends LinearLayout {

    /** What the row tells: a tap on the row and a change of the switch by the user. */
    public interface Listener {
        default void onLabelClicked(LabeledView view) {
        }

        default void onSwitchChanged(LabeledView view, boolean checked) {
        }
    }

    /** The row's events under the names the profile screen uses. */
    public interface RowListener extends Listener {
        default void onRowClick(LabeledView row) {
        }

        default void onRowToggle(LabeledView row, boolean checked) {
        }

        @Override
        default void onLabelClicked(LabeledView view) {
            onRowClick(view);
        }

        @Override
        default void onSwitchChanged(LabeledView view, boolean checked) {
            onRowToggle(view, checked);
        }
    }

    /** The switch's changes under the name the shuffle sheet uses. */
    public interface SwitchListener extends Listener {
        void onChanged(LabeledView view, boolean checked);

        @Override
        default void onSwitchChanged(LabeledView view, boolean checked) {
            onChanged(view, checked);
        }
    }

    public final TextView labelView;
    public final TextView valueView;
    public final SwitchCompat switchView;
    public Listener listener;
    public boolean settingFromCode;

    public LabeledView(Context context) {
        this(context, null);
    }

    public LabeledView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        labelView = new AppCompatTextView(context);
        valueView = new AppCompatTextView(context);
        valueView.setVisibility(GONE);
        texts.addView(labelView);
        texts.addView(valueView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        switchView = new SwitchCompat(context);
        switchView.setVisibility(GONE);
        addView(switchView);
        if (attrs != null) {
            int text = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            labelView.setText(text != 0 ? context.getString(text)
                    : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onLabelClicked(this);
            }
        });
        switchView.setOnCheckedChangeListener((button, checked) -> {
            if (!settingFromCode && listener != null) {
                listener.onSwitchChanged(this, checked);
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getLabel() {
        return labelView.getText().toString();
    }

    public TextView getLabelTextView() {
        return labelView;
    }

    public void setValue(String value) {
        valueView.setText(value);
        valueView.setVisibility(value == null || value.isEmpty() ? GONE : VISIBLE);
    }

    public boolean getSwitchStatus() {
        return switchView.isChecked();
    }

    public void turnOn() {
        setSwitch(true);
    }

    public void turnOff() {
        setSwitch(false);
    }

    /** The switch set on and off under the names the profile and activity screens use. */
    public void select() {
        setSwitch(true);
    }

    public void unselect() {
        setSwitch(false);
    }

    public void showEnabled() {
        setSwitch(true);
    }

    public void showDisabled() {
        setSwitch(false);
    }

    public void onConfirmed() {
        setSwitch(true);
    }

    public void onDeclined() {
        setSwitch(false);
    }

    public final void setSwitch(boolean checked) {
        switchView.setVisibility(View.VISIBLE);
        settingFromCode = true;
        switchView.setChecked(checked);
        settingFromCode = false;
    }
}
