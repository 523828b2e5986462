package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * One watcher serves every box and registers itself on each. Edits are applied to the box that
 * fired, which becomes index.
 */
public class PinEntryWatcher implements TextWatcher {

    public EditText[] boxes;
    public int index = 0;
    public String text = "";

    public Context context;

    public PinEntryWatcher(Context con, EditText[] boxes) {
        this.boxes = boxes;
        for (int x = 0; x < boxes.length; x++) {
            boxes[x].addTextChangedListener(this);
        }
        index = 0;
        this.context = con;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A deletion has count 0 and so leaves text empty.
        text = s.subSequence(start, start + count).toString().trim();
    }

    @Override
    public void afterTextChanged(Editable s) {

        //remove characters if greater than one
        String value = text;
        if (value.length() > 1) {

            value = String.valueOf(value.charAt(0));
        }

        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].getText() == s) {
                index = i;
                break;
            }
        }

        //set text, this infinitely keeps calling onTextChanged and afterTextChanges, so also remove onTextChanged to avoid calling this method
        boxes[index].removeTextChangedListener(PinEntryWatcher.this);
        boxes[index].setText(value);
        boxes[index].setSelection(value.length());
        boxes[index].addTextChangedListener(PinEntryWatcher.this);

        if (value.length() == 1) {
            // index advances along with focus. At the last box it stays where it is.
            if (index < boxes.length - 1) {
                boxes[index + 1].requestFocus();
                index += 1;
            }


            //check if all text boxes have been entered already

            boolean isComplete = true;
            for (int i = 0; i < boxes.length; i++) {
                if (boxes[i].getText().toString().trim().length() == 0) {
                    isComplete = false;
                    break;
                }
            }
            // The keyboard is hidden once every box is filled.
            if (isComplete) {
                boxes[index].clearFocus();

                // context must be an Activity. The null check covers the case where no view holds
                // focus after clearFocus.
                if (((Activity) context).getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
                }


            }


        } else if (value.length() == 0) {
            // Emptying a box steps index and focus back by one. At index 0 nothing moves.
            if (index > 0) {
                index -= 1;

                boxes[index].requestFocus();
            }
        }


    }
}
