package kotlinx.coroutines;

import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;

import app.rbt.RbtUtils;
import callback.ResponseCallback;
import io.reactivex.functions.Predicate;

/**
 * The app's own callbacks under a shrunk name (not kotlinx's). As a store callback it keeps the
 * purchased songs that the user's start fetches; as b, the campaign filter, it lets through only a
 * campaign that has not been shown yet.
 */
public final class e0_2 implements ResponseCallback<ListOfSongsResponseDTO>, Predicate<Boolean> {

    public static final e0_2 b = new e0_2();

    @Override
    public void success(ListOfSongsResponseDTO songs) {
        RbtUtils.setSongs(songs);
    }

    @Override
    public boolean test(Boolean impressed) {
        return !impressed;
    }
}
