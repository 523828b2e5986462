/*
 * Bundles four unrelated callbacks behind one untyped target, and each method casts it to the type
 * it expects: a StoreHomeFragment for paging, a cursor consumer for apply, a completion hook, and
 * a SetTunePlansFragment for clicks. Only the method that matches the object passed to the
 * constructor may be invoked.
 */
package app.rbt.ui;

import android.database.Cursor;
import android.view.View;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import app.ui3.StoreHomeFragment;
import app.listeners.LoadMoreCallback;
import tasks.CompletionEvent;
import tasks.CompletionListener;

public final class CompositeActionHandler
        implements View.OnClickListener, LoadMoreCallback, a7.w_2.b_2, CompletionListener {
    public final Object target;
    public CompositeActionHandler(Object obj) {
        target = obj;
    }

    @Override
    public void onLoadMore() {
        StoreHomeFragment fragment = (StoreHomeFragment) target;
        // Stops once a known total (not -1) has been reached.
        if (fragment.totalItemCount != -1 && fragment.items.size() >= fragment.totalItemCount) {
            return;
        }
        // pageSize starts at spanCount and grows by one when the item count is not a multiple of
        // it; e.g. spanCount 3 with 7 items gives 7 % 3 = 1, so pageSize is 4.
        fragment.pageSize = fragment.spanCount;
        if (fragment.items.size() % fragment.spanCount != 0) {
            fragment.pageSize++;
        }
        fragment.loadNextPage();
    }

    @Override
    public Object apply(Object obj) {
        a7.w_2 handler = (a7.w_2) target;
        Cursor cursor = (Cursor) obj;
        r6.b_2 logger = a7.w_2.f;
        // Reads each cursor row as an int in column 0 and a string in column 1 and passes both on
        // with the MESSAGE_TOO_OLD reason; the result is always null.
        while (cursor.moveToNext()) {
            int integer = cursor.getInt(0);
            String string = cursor.getString(1);
            handler.e(integer, LogEventDropped.Reason.MESSAGE_TOO_OLD, string);
        }
        return null;
    }

    @Override
    public void onComplete(CompletionEvent completionEvent) {
        qc.j0_2.a_2 binding = (qc.j0_2.a_2) target;
        binding.a();
    }

    @Override
    public void onClick(View view) {
        SetTunePlansFragment fragment = (SetTunePlansFragment) target;
        // The flag is set before the picker opens, so the fragment records that the contacts were
        // changed by the user.
        fragment.userChangedContacts = true;
        fragment.openContactPicker();
    }
}
