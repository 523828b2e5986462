package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import app.adapters2.TnpsAnswerAdapter;

import tz.co.vodacom.myvodacomappandroid.models.TnpsAnswerModel;
import tz.co.vodacom.myvodacomappandroid.models.TnpsQuestionModel;

/**
 * Multiple-choice survey question. It must be created with a "question" Serializable argument;
 * with no arguments, onCreate throws NullPointerException.
 */
public class TnpsChooseFragment extends Fragment {

    public RecyclerView list;
    public TnpsQuestionModel question;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        question = (TnpsQuestionModel) getArguments().getSerializable("question");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tnps_choose_layout, container, false);

        TextView questionTextView = view.findViewById(R.id.question);
        list = view.findViewById(R.id.list);

        questionTextView.setText(question.getQuestion());

        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        TnpsAnswerAdapter adapter = new TnpsAnswerAdapter(getContext(), question.getAnswers());

        list.setAdapter(adapter);

        // Selecting an answer stores it on the model and broadcasts "answered_question" with the
        // model as an extra (TnpsAnswerAdapter does it through this listener). The receiver gets a
        // serialized copy reflecting the answer at send time.
        adapter.answerListener = new TnpsSurveyListener(this, adapter);

        return view;
    }
}
