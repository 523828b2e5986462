package app.adapters2;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.e0_2;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.TnpsQuestionModel;

/**
 * One page per survey question.
 */
public class TnpsQuestionPagerAdapter extends e0_2 {

    public ArrayList<TnpsQuestionModel> questions;

    public TnpsQuestionPagerAdapter(FragmentManager fm, ArrayList<TnpsQuestionModel> questions) {
        super(fm);
        this.questions = questions;
    }

    @Override
    public int getCount() {
        // Unlike the list adapters, this has no null check, so questions must not be null.
        return questions.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title is the question's getAnswer() value.
        return questions.get(position).getAnswer();
    }
}
