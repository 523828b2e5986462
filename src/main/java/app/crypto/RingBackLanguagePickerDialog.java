/*
 * A bottom wheel dialog for choosing a tone's language. Each label comes from the tone's language
 * code, mapped through the catalog language table. Unlike the string pickers, onClick never calls
 * a listener method. It casts the listener to LanguagePickerHolder and acts on the owning
 * ProfileTunePlansSheet directly: back dismisses the sheet's languageDialog, and done stores the
 * new index, refreshing tunes only when it changed. The listener passed in must therefore be a
 * LanguagePickerHolder.
 */
package app.crypto;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.NumberPicker;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.rbt.SdkState;
import app.rbt.ui.ProfileTunePlansSheet;
import app.rbt.ui.ProfileTunePlansSheet.PickerClickListener.LanguagePickerHolder;

public class RingBackLanguagePickerDialog extends Dialog implements View.OnClickListener
{
    public RingBackLanguageListener listener;
    public NumberPicker picker;
    public List<RingBackToneDTO> tones;
    public int selected;

    public RingBackLanguagePickerDialog(Context context, List<RingBackToneDTO> tones, int selected, RingBackLanguageListener listener)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.language_picker);
        Window window = getWindow();
        window.setLayout(-1, -2);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        this.tones = tones;
        this.selected = selected;
        this.listener = listener;
        List<String> languages = new ArrayList<String>();
        // Builds one label per tone in list order, so picker index i corresponds to tones.get(i).
        for(RingBackToneDTO tone : this.tones)
        {
            String language = tone.getLanguage();
            // Throws NullPointerException if the SDK state has no service manager, before the
            // catalog is read.
            Objects.requireNonNull(SdkState.getInstance().getServiceManager());
            String displayLanguage = AppConfigDataManipulator.getCatalogLanguage().get(language);
            // Codes with no catalog entry are shown as the raw code.
            if(displayLanguage != null)
                language = displayLanguage;
            languages.add(language);
        }
        picker = (NumberPicker)findViewById(R.id.language_picker_control);
        picker.setMinValue(0);
        // An empty tone list gives a maximum of -1, which NumberPicker rejects with
        // IllegalArgumentException.
        picker.setMaxValue(languages.size() - 1);
        picker.setValue(selected);
        picker.setDisplayedValues(languages.toArray(new String[languages.size()]));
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
            ((LanguagePickerHolder)listener).owner.sheet.languageDialog.dismiss();
        }
        else if(v.getId() == R.id.ib_done)
        {
            int value = picker.getValue();
            LanguagePickerHolder holder = (LanguagePickerHolder)listener;
            // The dismiss happens before the index check, so done always closes the dialog.
            holder.owner.sheet.languageDialog.dismiss();
            ProfileTunePlansSheet sheet = holder.owner.sheet;
            // Choosing the current index again skips the tune refresh.
            if(sheet.languageIndex != value)
            {
                sheet.languageIndex = value;
                ProfileTunePlansSheet.refreshTunes(sheet);
            }
        }
    }

    /**
     * A marker type with no methods. onClick needs the instance to be a LanguagePickerHolder or
     * the cast throws.
     */
    public interface RingBackLanguageListener
    {
    }
}
