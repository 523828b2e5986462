package app.fragments;

import app.adapters2.TnpsAnswerAdapter;

/**
 * The answer listener of a multiple-choice survey question: the fragment whose question the
 * choice goes to, and the answer list to refresh. TnpsAnswerAdapter marks the chosen answer and
 * broadcasts the question through them.
 */
public class TnpsSurveyListener implements TnpsAnswerAdapter.OnAnswerSelectedListener {

    public final TnpsChooseFragment this$0;

    public final TnpsAnswerAdapter val$a;

    public TnpsSurveyListener(TnpsChooseFragment fragment, TnpsAnswerAdapter adapter) {
        this.this$0 = fragment;
        this.val$a = adapter;
    }
}
