package fragments;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** The store's bottom sheets: a Material bottom-sheet dialog fragment that builds its own content. */
public class BaseDialogFragment extends BottomSheetDialogFragment {
}
