/*
 * Shows one yes/no survey question passed in the arguments under "question" and reports the user's
 * pick. onCreate reads the question. onCreateView labels the two radio buttons from its first two
 * answers and installs a listener that stores the chosen answer id on the question and broadcasts
 * the question under the action "answered_question".
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vodacom.tz.R;

import tz.co.vodacom.myvodacomappandroid.models.TnpsQuestionModel;

public class TnpsYesNoFragment extends Fragment
{
    public TnpsQuestionModel question;
    public TextView questionView;
    public RadioGroup answerGroup;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() must be set and must hold a TnpsQuestionModel under "question".
        // onCreateView reads this field, so it relies on onCreate having run first.
        question = (TnpsQuestionModel) getArguments().getSerializable("question");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.tnps_yes_no_layout,container,false);
        questionView = view.findViewById(R.id.question);
        answerGroup = view.findViewById(R.id.answers);

        // Labels change only when there are at least two answers; with fewer, both buttons keep
        // the layout's own text.
        if(question.getAnswers().size() > 1)
        {
            RadioButton yes = answerGroup.findViewById(R.id.yes);
            RadioButton no = answerGroup.findViewById(R.id.no);
            yes.setText(question.getAnswers().get(0).getTitle());
            no.setText(question.getAnswers().get(1).getTitle());
        }

        answerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Yes maps to answer index 0 and no to index 1, and each size guard keeps get() in
                // range. If neither branch matches, the respond value stays as it was, yet the
                // broadcast below still goes out.
                if(checkedId == R.id.yes && question.getAnswers().size() > 0)
                    question.setRespond(question.getAnswers().get(0).getId());
                else if(checkedId == R.id.no && question.getAnswers().size() > 1)
                    question.setRespond(question.getAnswers().get(1).getId());

                Intent intent = new Intent("answered_question");
                intent.putExtra("question", question);
                getActivity().sendBroadcast(intent);
            }
        });

        questionView.setText(question.getQuestion());

        return view;
    }
}
