package app.adapters2;

import android.text.Editable;
import android.text.TextWatcher;

import app.fragments.TnpsSurveyListener;

/**
 * Keeps a fill-in answer's text on its model as the user types it.
 */
public class AnswerTextWatcher implements TextWatcher {

    public final TnpsAnswerAdapter adapter;

    public final TnpsAnswerAdapter.TnpsAnswerViewHolder holder;

    public AnswerTextWatcher(TnpsAnswerAdapter adapter, TnpsAnswerAdapter.TnpsAnswerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int position = holder.getAdapterPosition();
        if (position != -1) {
            adapter.answers.get(position).setAnswer(s.toString());
            // the chosen fill-in answer's text goes with its question
            if (adapter.answers.get(position).isSelected())
                ((TnpsSurveyListener) adapter.answerListener).this$0.question.setAnswer(s.toString());
        }
    }
}
