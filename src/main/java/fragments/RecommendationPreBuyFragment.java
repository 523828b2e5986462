package fragments;

import app.ui3.PreBuyAudioFragment;

/**
 * The pre-buy pager that a preview recommendation opens; its arguments carry
 * "key:via_prebuy_preview_recommendation", so each selected card shows the recommendations it was opened with.
 */
public class RecommendationPreBuyFragment extends PreBuyAudioFragment {
}
