package app.ui3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vodacom.tz.R;

/**
 * Subclass that supplies its own layout and reports the parent class's simple name as its screen
 * name.
 */
public class PrebuyAudioFragment extends PreBuyAudioFragment {

    @Override
    public String getScreenName() {
        return PreBuyAudioFragment.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_prebuy_audio;
    }

    @Override
    public void readArguments(Bundle in) {
        super.readArguments(in);
        in.getString("key:intent-caller-source");
    }

    @Override
    public void bindContent(View root) {
        super.bindContent(root);
    }

    @Override
    public void findViews(View root) {
        super.findViews(root);
    }

    @Override
    public void prepareData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
