package fragment;

/** The store's base fragment, under the name this package's screens use. */
public class BaseFragment extends base.BaseFragment {
}
