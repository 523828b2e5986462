/*
 * Fragment base whose lifecycle callbacks call a long series of empty hooks in a fixed order, so a
 * subclass overrides only the hooks it needs. onCreate runs the argument, adapter and state hooks.
 * onCreateView inflates the layout named by getLayoutId or getLayoutResId. onViewCreated runs the
 * view, listener and data hooks, and onDestroyView runs the release hooks before the view is torn
 * down. The name getters fall back to the class's simple name.
 */
package base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.rbt.RbtUtils;
import app.ui.BaseActivity;
import com.vallevel.rbtsdkui.widget.AppSnackBar;
import player.PlaybackManager;

/**
 * The store's fragments: reads its arguments, inflates its layout, binds its views and loads its
 * data, through the hooks its screens override (each hook under the names they use).
 */
public class BaseFragment extends Fragment {

    /** The host activity's context, from onAttach. */
    public Context context;

    /**
     * The host of a fragment: told of an event of the fragment (a screen to open, a result), under
     * the names its fragments call and its activities implement; each name hands on to the next.
     */
    public interface EventListener<F, D> {
        /**
         * Each default forwards to the next, so a host that overrides only onFragmentResult still
         * receives openScreen calls; overriding an earlier method stops the chain there.
         */
        default void openScreen(F source, Class destination, D data) {
            onEvent(source, destination, data);
        }

        default void onEvent(F source, Class destination, D data) {
            onFragmentResult(source, destination, data);
        }

        /**
         * End of the chain: an event reaches nothing unless the host overrides one of the three
         * methods.
         */
        default void onFragmentResult(F source, Class destination, D data) {
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for hooks that need a context; nothing in this class clears it after detach.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument hooks run only when arguments were supplied, and all three get the same
        // bundle in this order.
        if (getArguments() != null) {
            readArguments(getArguments());
            initArguments(getArguments());
            loadArguments(getArguments());
        }
        // The adapter and item hooks run before any state is restored, so restoreState can fill an
        // adapter that already exists.
        initAdapter();
        createAdapter();
        initItems();
        // Gets the raw savedInstanceState, which is null on a first creation.
        prepareState(savedInstanceState);
        // On its first creation a fragment restores its state from its arguments.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        if (state != null) {
            restoreState(state);
            onRestoreState(state);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // getLayoutId wins when non-zero; with both at 0 no view is inflated, and the framework
        // then skips onViewCreated.
        int layout = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run strictly in this order, so a later hook can use views found by an earlier
        // one; the data hooks run only after the listeners are set.
        bindViews(view);
        onSetupView(view);
        findViews(view);
        setupViews(view);
        setupList(view);
        setupRecyclerView(view);
        initViews(view);
        initViews();
        initListeners();
        setupListeners();
        setupContent(view);
        onViewBound(view);
        // Calls the one-argument hook declared below, not the framework's two-argument method, so
        // it does not recurse.
        onViewCreated(view);
        initData();
        prepareData();
        bindContent(view);
        onDataLoaded();
        bindData(view);
    }

    @Override
    public void onDestroyView() {
        // Subclass hooks run while the view still exists, before super tears it down.
        onViewDestroyed();
        releaseResources();
        super.onDestroyView();
    }

    public BaseActivity getBaseActivity() {
        // Returns null when the fragment is detached, and throws ClassCastException if the host is
        // not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return 0;
    }

    /**
     * Overriding this renames the screen for every name getter below at once.
     */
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

    public String getSheetName() {
        return getScreenName();
    }

    public void readArguments(Bundle arguments) {
    }

    public void initArguments(Bundle arguments) {
    }

    public void loadArguments(Bundle arguments) {
    }

    public void initAdapter() {
    }

    public void createAdapter() {
    }

    public void initItems() {
    }

    public void findViews(View root) {
    }

    public void setupList(View root) {
    }

    public void setupRecyclerView(View root) {
    }

    public void onViewCreated(View root) {
    }

    public void bindContent(View root) {
    }

    public void prepareData() {
    }

    public void onDataLoaded() {
    }

    public String getScreenTitle() {
        return getScreenName();
    }

    public BaseActivity getHostActivity() {
        return getBaseActivity();
    }

    public BaseActivity getRootActivity() {
        return getBaseActivity();
    }

    /** The one player that previews the store's tones. */
    public PlaybackManager getPlaybackManager() {
        return PlaybackManager.getInstance();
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

    public void setupListeners() {
    }

    public void setupContent(View root) {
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
        // False once the fragment is detached or while its host activity is finishing.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    public View getRootView() {
        return getView();
    }

    /** Shows the message in a snack bar over this fragment's view, or as a toast without one. */
    public void showSnackBar(AppSnackBar.Type type, String message) {
        RbtUtils.showSnackBar(getContext(), null, getView(), type, message);
    }
}
