/*
 * A bottom dialog with three wheels: days (0–31), hours (0–23) and minutes (0–59), seeded from a
 * three-element durations array. On done, a non-zero choice is written back into that same array
 * and converted to milliseconds on the owning ProfileTunePlansSheet. That value is shown as
 * formatted text and decides canSetTune before updateSetButton runs. An all-zero choice only shows
 * a toast. The listener must be a TimePickerHolder, because onClick reaches the sheet through it.
 */
package app.crypto;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.vodacom.tz.R;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.rbt.ui.ProfileTunePlansSheet;
import app.rbt.ui.ProfileTunePlansSheet.PickerClickListener.TimePickerHolder;

public class TimePickerDialog extends Dialog implements View.OnClickListener
{
    public TimePickerListener listener;
    public NumberPicker dayPicker;
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;
    /**
     * Index 0 holds days, 1 hours and 2 minutes. The caller's array is mutated in place on done.
     */
    public int[] durations;
    public Context context;

    public TimePickerDialog(Context context, int[] durations, TimePickerListener listener)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.time_picker);
        Window window = getWindow();
        window.setLayout(-1, -2);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        this.context = context;
        this.durations = durations;
        this.listener = listener;

        dayPicker = (NumberPicker)findViewById(R.id.day_picker_control);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(31);
        // durations needs at least three entries, or this seed or the next two throw
        // ArrayIndexOutOfBoundsException.
        dayPicker.setValue(this.durations[0]);
        String[] dayValues = new String[32];
        for(int i = 0; i < dayValues.length; ++i)
        {
            // Each label is the number followed directly by the unit string, so any spacing must
            // come from the resource.
            dayValues[i] = i + context.getString(R.string.picker_days);
        }
        dayPicker.setDisplayedValues(dayValues);
        dayPicker.setWrapSelectorWheel(true);

        hourPicker = (NumberPicker)findViewById(R.id.hour_picker_control);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(this.durations[1]);
        String[] hourValues = new String[24];
        for(int i = 0; i < hourValues.length; ++i)
        {
            hourValues[i] = i + context.getString(R.string.picker_hours);
        }
        hourPicker.setDisplayedValues(hourValues);
        hourPicker.setWrapSelectorWheel(true);

        minutePicker = (NumberPicker)findViewById(R.id.minute_picker_control);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(this.durations[2]);
        String[] minuteValues = new String[60];
        for(int i = 0; i < minuteValues.length; ++i)
        {
            minuteValues[i] = i + context.getString(R.string.picker_minutes);
        }
        minutePicker.setDisplayedValues(minuteValues);
        minutePicker.setWrapSelectorWheel(true);

        ImageButton back = (ImageButton)findViewById(R.id.ib_back);
        ImageButton done = (ImageButton)findViewById(R.id.ib_done);
        back.setOnClickListener(this);
        done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.ib_back)
        {
            ((TimePickerHolder)listener).owner.sheet.timeDialog.dismiss();
        }
        else if(v.getId() == R.id.ib_done)
        {
            // At least one wheel must be non-zero, so a zero-length duration is rejected.
            if(dayPicker.getValue() != 0 || hourPicker.getValue() != 0 || minutePicker.getValue() != 0)
            {
                durations[0] = dayPicker.getValue();
                durations[1] = hourPicker.getValue();
                durations[2] = minutePicker.getValue();
                TimePickerHolder holder = (TimePickerHolder)listener;
                holder.owner.sheet.timeDialog.dismiss();
                ProfileTunePlansSheet sheet = holder.owner.sheet;
                // From here the sheet holds the same array object as this dialog.
                sheet.durationParts = durations;
                RingBackToneUtils formatter = sheet.helper;
                long days = durations[0];
                long hours = durations[1];
                long minutes = durations[2];
                // Fails fast if the sheet has no helper, before any milliseconds are stored.
                Objects.requireNonNull(formatter);
                long dayMillis = TimeUnit.DAYS.toMillis(days);
                long hourMillis = TimeUnit.HOURS.toMillis(hours) + dayMillis;
                // For example, 1 day, 2 hours and 30 minutes give 86,400,000 + 7,200,000 +
                // 1,800,000 = 95,400,000 ms.
                sheet.durationMillis = TimeUnit.MINUTES.toMillis(minutes) + hourMillis;
                ProfileTunePlansSheet updatedSheet = holder.owner.sheet;
                // Setting is allowed only when the duration differs from the sheet's default;
                // choosing the default again turns it off.
                if(updatedSheet.defaultDurationMillis != updatedSheet.durationMillis)
                {
                    updatedSheet.canSetTune = true;
                }
                else
                {
                    updatedSheet.canSetTune = false;
                }
                updatedSheet.durationText.setText(updatedSheet.helper.formatDuration(updatedSheet.getActivity(), holder.owner.sheet.durationMillis));
                ProfileTunePlansSheet.updateSetButton(holder.owner.sheet);
            }
            else
            {
                // The dialog is not dismissed on this path, so the wheels can be corrected.
                Toast.makeText(context, R.string.profile_tune_invalid_duration_message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A marker type with no methods. onClick needs the instance to be a TimePickerHolder.
     */
    public interface TimePickerListener
    {
    }
}
