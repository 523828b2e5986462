/*
 * Supplies one survey page per question to a ViewPager and picks the fragment class from the
 * question's type. Each question goes to its page as a Serializable "question" argument.
 * FragmentStatePagerAdapter may destroy pages and recreate them later, and arguments set through
 * setArguments are kept with a fragment's saved state.
 */
package app.adapters2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.fragments.TnpsChooseFragment;
import app.fragments.TnpsFillInFragment;
import app.fragments.TnpsSliderFragment;
import app.fragments.TnpsYesNoFragment;

import tz.co.vodacom.myvodacomappandroid.models.TnpsQuestionModel;

public class TnpsQuestionPagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<TnpsQuestionModel> questions;

    public TnpsQuestionPagerAdapter(FragmentManager fm, ArrayList<TnpsQuestionModel> questions) {
        super(fm);
        this.questions = questions;
    }

    @Override
    public int getCount() {
        // questions must not be null here; an empty list gives no pages.
        return questions.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each page's title is the question's getAnswer value.
        return questions.get(position).getAnswer();
    }

    /**
     * The page of a question by its mode: 0 scale, 1 single answer, 2 multiple answers, 3 fill in
     * (the codes AppUtils.loadSurveyQuestions gives).
     */
    @Override
    public Fragment getItem(int position) {
        Fragment page;
        switch (questions.get(position).getType()) {
            case 0:
                page = new TnpsSliderFragment();
                break;
            case 1:
                page = new TnpsYesNoFragment();
                break;
            case 2:
                page = new TnpsChooseFragment();
                break;
            // Type 3 and any unknown type both get the fill-in page.
            default:
                page = new TnpsFillInFragment();
                break;
        }
        Bundle arguments = new Bundle();
        // Every fragment class receives the question under the same key, "question".
        arguments.putSerializable("question", questions.get(position));
        page.setArguments(arguments);
        return page;
    }
}
