package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.BaseActivity;

/**
 * The store's fragments: reads its arguments, inflates its layout, binds its views and loads its
 * data, through the hooks its screens override (each hook under the names they use).
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            readArguments(getArguments());
        }
        prepareState(savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            onRestoreState(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        int layout = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onSetupView(view);
        bindViews(view);
        setupViews(view);
        initViews(view);
        initViews();
        initListeners();
        onViewBound(view);
        initData();
        bindData(view);
    }

    @Override
    public void onDestroyView() {
        onViewDestroyed();
        releaseResources();
        super.onDestroyView();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return 0;
    }

    public String getScreenName() {
        return getClass().getSimpleName();
    }

    public String getFragmentName() {
        return getScreenName();
    }

    public String getLogTag() {
        return getScreenName();
    }

    public String getTagName() {
        return getScreenName();
    }

    public String getFragmentTag() {
        return getScreenName();
    }

    public void readArguments(Bundle arguments) {
    }

    public void prepareState(Bundle savedInstanceState) {
    }

    public void restoreState(Bundle savedInstanceState) {
    }

    public void onRestoreState(Bundle savedInstanceState) {
    }

    public void onSetupView(View root) {
    }

    public void bindViews(View root) {
    }

    public void setupViews(View root) {
    }

    public void initViews(View root) {
    }

    public void initViews() {
    }

    public void initListeners() {
    }

    public void onViewBound(View root) {
    }

    public void initData() {
    }

    public void bindData(View root) {
    }

    public void onViewDestroyed() {
    }

    public void releaseResources() {
    }

    public boolean isActive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    public View getRootView() {
        return getView();
    }
}
