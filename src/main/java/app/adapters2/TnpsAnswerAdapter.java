/*
 * Lists the answers to one survey question. Each answer is either a checkbox row or, when isFill
 * is true, an editable text row. Binding copies each model's title, selected state and typed text
 * into its row, and attaches a fresh AnswerTextWatcher to text rows. When a listener is set, a tap
 * casts it to TnpsSurveyListener and marks only the tapped answer on its this$0 question as
 * selected. It then refreshes through val$a, records the answer's id and text on the question, and
 * broadcasts the question as "answered_question".
 */
package app.adapters2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import app.fragments.TnpsSurveyListener;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.TnpsAnswerModel;
import tz.co.vodacom.myvodacomappandroid.models.TnpsQuestionModel;

public class TnpsAnswerAdapter extends RecyclerView.Adapter<TnpsAnswerAdapter.TnpsAnswerViewHolder> {
    public ArrayList<TnpsAnswerModel> answers;

    /**
     * Must be a TnpsSurveyListener at runtime, because onClick casts to it.
     */
    public OnAnswerSelectedListener answerListener;

    public TnpsAnswerAdapter(Context context, ArrayList<TnpsAnswerModel> answers) {
        this.answers = answers;
    }

    @Override
    public int getItemViewType(int position) {
        // Fill-in answers get type 1 and all others type 0, matching the two layouts inflated in
        // onCreateViewHolder.
        return answers.get(position).isFill() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return answers == null ? 0 : answers.size();
    }

    @Override
    public void onBindViewHolder(TnpsAnswerViewHolder viewHolder, int position) {
        viewHolder.titleView.setText(answers.get(position).getTitle());
        // The holder's own view type decides which views are bound, so a checkbox row never
        // touches a fill field and a fill-in row never touches a checkbox.
        if (viewHolder.getItemViewType() == 0) {
            viewHolder.checkBox.setChecked(answers.get(viewHolder.getAdapterPosition()).isSelected());
        } else if (viewHolder.getItemViewType() == 1) {
            // The old watcher is removed before setText for two reasons: setting the text would
            // otherwise fire it, and a recycled field would keep a watcher from an earlier row.
            if (viewHolder.textWatcher != null) {
                viewHolder.fillField.removeTextChangedListener(viewHolder.textWatcher);
            }
            viewHolder.fillField.setText(answers.get(viewHolder.getAdapterPosition()).getAnswer());
            // The field is editable only while its answer is selected, so text can be typed only
            // after the row has been tapped.
            viewHolder.fillField.setEnabled(answers.get(viewHolder.getAdapterPosition()).isSelected());
            viewHolder.textWatcher = new AnswerTextWatcher(this, viewHolder);
            // The new watcher is added after setText, so it sees only edits made after this bind.
            viewHolder.fillField.addTextChangedListener(viewHolder.textWatcher);
        }
    }

    @Override
    public TnpsAnswerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        View view;
        TnpsAnswerViewHolder viewHolder;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.tnps_answer_checkbox, viewGroup, false);
                viewHolder = new TnpsAnswerViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.tnps_answer_fill_in, viewGroup, false);
                viewHolder = new TnpsAnswerViewHolder(view);
                break;
            default:
                throw new RuntimeException("There is no type that matches the type "
                        + viewType + " + make sure your using types    correctly");
        }
        return viewHolder;
    }

    public class TnpsAnswerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public CheckBox checkBox;
        public EditText fillField;
        /**
         * The watcher currently on fillField, kept so that the next bind can remove it; it is null
         * until the holder's first fill-in bind.
         */
        private AnswerTextWatcher textWatcher;

        public TnpsAnswerViewHolder(View v) {
            super(v);
            titleView = (TextView)v.findViewById(R.id.title);
            checkBox = (CheckBox)v.findViewById(R.id.check);
            fillField = (EditText)v. findViewById(R.id.fill);
            LinearLayout body = (LinearLayout)v.findViewById(R.id.body);
            v.setOnClickListener(this);
        }
        public void onClick(View v) {
            if (answerListener != null) {
                int position = this.getAdapterPosition();
                // NO_POSITION means the row is being removed or laid out again, so the tap is
                // dropped.
                if (position == RecyclerView.NO_POSITION)
                    return;
                TnpsSurveyListener surveyListener = (TnpsSurveyListener) answerListener;
                // Select only the clicked answer, then broadcast the updated question
                for (int i = 0; i < surveyListener.this$0.question.getAnswers().size(); i++) {
                    surveyListener.this$0.question.getAnswers().get(i).setSelected(false);
                }
                // This adapter's position indexes the listener's question.getAnswers(), so that
                // list must be in the same order as answers.
                surveyListener.this$0.question.getAnswers().get(position).setSelected(true);
                // The refresh rebinds every row, which updates each checkbox and the editable
                // state of each fill field.
                surveyListener.val$a.notifyDataSetChanged();
                TnpsQuestionModel question = surveyListener.this$0.question;
                // The question records the clicked answer's id as its response, and a fill-in
                // answer's text (typed after the click, see AnswerTextWatcher) as its answer.
                question.setRespond(question.getAnswers().get(position).getId());
                question.setAnswer(question.getAnswers().get(position).getAnswer());
                Intent intent = new Intent("answered_question");
                intent.putExtra("question", surveyListener.this$0.question);
                // The broadcast carries the whole updated question under the "question" extra, so
                // a receiver registered for "answered_question" gets the response and the answer
                // together.
                surveyListener.this$0.getActivity().sendBroadcast(intent);
            }
        }
    }

    /**
     * An empty type used only as the declared type of answerListener.
     */
    public interface OnAnswerSelectedListener {
    }
}
