/*
 * Limits one EditText of an OTP row to a single character and moves focus along the row. Each box
 * gets its own watcher, bound to its index. onTextChanged records just the inserted text, and
 * afterTextChanged rewrites the box to that text's first character. Focus then moves forward after
 * a character or back after a deletion.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class OtpBoxWatcher implements TextWatcher {

    public EditText[] boxes;
    public int index = 0;
    public boolean isFirstBox = false;
    public boolean isLastBox = false;

    public String text = "";

    /**
     * Only index 0 is marked first and only boxes.length - 1 is marked last; the else-if means a
     * one-box array is marked first but not last.
     */
    public OtpBoxWatcher(int index, EditText[] boxes) {
        this.index = index;
        this.boxes = boxes;
        if (index == 0) {
            isFirstBox = true;
        } else if (index == boxes.length - 1) {
            isLastBox = true;
        }


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Captures only the newly inserted span: if the box holds "5" and "8" is typed after it,
        // start is 1 and count is 1, so text is "8" and the box becomes "8".
        text = s.subSequence(start, start + count).toString().trim();
    }

    @Override
    public void afterTextChanged(Editable s) {

        //remove characters if greater than one
        String value = text;
        if (value.length() > 1) {

            // A pasted "123" keeps only "1"; the other digits are not spread into later boxes.
            value = String.valueOf(value.charAt(0));
        }

        //set text, this infinitely keeps calling onTextChanged and afterTextChanges, so also remove onTextChanged to avoid calling this method
        boxes[index].removeTextChangedListener(OtpBoxWatcher.this);
        boxes[index].setText(value);
        boxes[index].setSelection(value.length());
        boxes[index].addTextChangedListener(OtpBoxWatcher.this);

        // Focus moves to the next box after any single character, unless this box is the last one.
        if (value.length() == 1) {
            if (!isLastBox) {
                boxes[index + 1].requestFocus();
            }

            String.valueOf(index);

            //check if all text boxes have been entered already
            boolean isComplete = true;
            // Stops at the first empty box; whitespace-only boxes count as empty.
            for (int i = 0; i < boxes.length; i++) {
                if (boxes[i].getText().toString().trim().length() == 0) {
                    isComplete = false;
                    break;
                }

            }

            // Focus is cleared only when the last box completes the row; filling an earlier gap
            // leaves focus on the next box.
            if (isComplete && isLastBox) {
                boxes[index].clearFocus();
            }


        } else if (value.length() == 0) {
            if (!isFirstBox) {
                boxes[index - 1].requestFocus();
            }
        }


    }
}
