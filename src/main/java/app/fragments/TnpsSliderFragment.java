/*
 * A slider survey question. The TnpsQuestionModel comes from the "question" argument in onCreate,
 * and its text and question_info hint are shown. A previous response is restored as the slider
 * progress. Only when the user releases the slider is the progress stored as a string response and
 * broadcast as "answered_question" with the model, so values passed while dragging are never sent.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vodacom.tz.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import tz.co.vodacom.myvodacomappandroid.TnpsActivity;
import tz.co.vodacom.myvodacomappandroid.models.TnpsQuestionModel;

public class TnpsSliderFragment extends Fragment {

    public TextView questionView;
    public TextView hintView;
    public IndicatorSeekBar sliderBar;

    public TnpsQuestionModel questionModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        questionModel = (TnpsQuestionModel) getArguments().getSerializable("question");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tnps_slider_layout, container, false);

        questionView = view.findViewById(R.id.question);
        hintView = view.findViewById(R.id.hint);
        sliderBar = view.findViewById(R.id.slider);

        questionView.setText(questionModel.getQuestion());

        // A null response means the question has not been answered, so the slider keeps its layout
        // default.
        if(questionModel.getRespond() != null){
            // The response must parse as an integer; this fragment writes it as
            // String.valueOf(progress), so "7" restores progress 7. Non-numeric text throws
            // NumberFormatException.
            sliderBar.setProgress(Integer.parseInt(questionModel.getRespond()));
        }

        // The range comes from the model and is applied after the restored progress.
        sliderBar.setMin(questionModel.getMin());
        sliderBar.setMax(questionModel.getMax());

        hintView.setText(questionModel.getQuestion_info());

        sliderBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Releasing at 8 stores "8", the same format parsed back when the view is rebuilt.
                questionModel.setRespond(String.valueOf(seekBar.getProgress()));

                int REQUEST_CODE = TnpsActivity.DEFAULT_VALUE;
                getActivity().sendBroadcast(new Intent("answered_question").putExtra("question", questionModel));
            }
        });

        return view;
    }
}
