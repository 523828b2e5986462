/*
 * Shows a titleless dialog pinned to the bottom of the screen, with a wheel picker over a list of
 * strings, and reports the user's choice to a listener. The constructor builds the whole UI and
 * preselects an index. The back and done buttons both route through onClick, which calls either
 * onBack or onDone with the wheel's current index. onClick does not dismiss the dialog itself.
 */
package app.crypto;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.NumberPicker;

import com.vodacom.tz.R;

import java.util.List;

public class ArtistPickerDialog extends Dialog implements View.OnClickListener
{
    public ArtistPickerListener listener;
    public NumberPicker picker;
    public List<String> values;
    public int selected;

    public ArtistPickerDialog(Context context, List<String> values, int selected, ArtistPickerListener listener)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.artist_picker);
        Window window = getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window is full width and its height
        // fits the content.
        window.setLayout(-1, -2);
        // A transparent decor background leaves only the layout's own background visible.
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        this.values = values;
        this.selected = selected;
        this.listener = listener;
        picker = (NumberPicker)findViewById(R.id.artist_picker_control);
        picker.setMinValue(0);
        // Indices run from 0 to size-1. An empty list makes the maximum -1, which NumberPicker
        // rejects with IllegalArgumentException, so values must be non-empty.
        picker.setMaxValue(this.values.size() - 1);
        picker.setValue(this.selected);
        // The labels replace the numbers, so index i shows values.get(i); the array covers the
        // whole 0..size-1 range.
        picker.setDisplayedValues(values.toArray(new String[values.size()]));
        picker.setWrapSelectorWheel(true);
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
            listener.onBack();
        }
        else if(v.getId() == R.id.ib_done)
        {
            // Passes the index rather than the string, so the caller maps it back to its own list.
            listener.onDone(picker.getValue());
        }
    }

    public interface ArtistPickerListener
    {
        void onBack();

        void onDone(int selected);
    }
}
