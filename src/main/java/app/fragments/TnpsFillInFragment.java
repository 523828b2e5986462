/*
 * A free-text survey question. onCreate reads the TnpsQuestionModel from the "question" argument,
 * so arguments must be set before the fragment is created. Each non-empty edit stores the whole
 * text as the response and broadcasts "answered_question" with the model.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vodacom.tz.R;

import tz.co.vodacom.myvodacomappandroid.TnpsActivity;
import tz.co.vodacom.myvodacomappandroid.models.TnpsQuestionModel;

public class TnpsFillInFragment extends Fragment {

    public TextView questionView;
    public EditText messageInput;

    public TnpsQuestionModel questionModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        questionModel = (TnpsQuestionModel) getArguments().getSerializable("question");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tnps_fill_in_layout, container, false);

        questionView = view.findViewById(R.id.question);
        messageInput = view.findViewById(R.id.message);

        questionView.setText(questionModel.getQuestion());

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing "ok" broadcasts twice, first "o" and then "ok". Clearing the field
                // neither resets the stored response nor broadcasts, so the last non-empty text
                // stays.
                if(!charSequence.toString().isEmpty()){
                    questionModel.setRespond(charSequence.toString());

                    int REQUEST_CODE = TnpsActivity.DEFAULT_VALUE;
                    // The model travels as a Serializable extra under "question", the same key
                    // onCreate reads it from.
                    getActivity().sendBroadcast(new Intent("answered_question").putExtra("question", questionModel));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;
    }
}
