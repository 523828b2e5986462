/*
 * Serves three interfaces for three unrelated targets, casting target to the type each method
 * expects. onLoadMore chooses by kind between an ActivityHistoryFragment and a
 * RelatedTracksFragment. apply empties log_event_dropped on the given database and sets
 * last_metrics_upload_ms in global_log_event_state to the value of target's b.a(). execute walks
 * target's collection and passes each element to c.b with the value 1.
 */
package app.ui3;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Iterator;

import app.listeners.LoadMoreCallback;

public final class UtilityTask implements LoadMoreCallback, b7.a_2.a_3, a7.w_2.b_2 {
    public final int kind;
    public final Object target;
    public UtilityTask(Object fragment, int index) {
        this.kind = index;
        this.target = fragment;
    }

    @Override
    public void onLoadMore() {
        switch (kind) {
            case 0:
                ActivityHistoryFragment self = (ActivityHistoryFragment) target;
                self.loadMoreIfNeeded();
                break;
            default:
                RelatedTracksFragment relatedTracksFragment = (RelatedTracksFragment) target;
                // A pendingCount of -1 always allows another load; otherwise it loads only while
                // fewer tracks are held, so 20 of 50 loads and 50 of 50 does not.
                if (relatedTracksFragment.pendingCount == -1 || relatedTracksFragment.tracks.size() < relatedTracksFragment.pendingCount) {
                    relatedTracksFragment.loadData();
                }
                break;
        }
    }

    @Override
    public Object apply(Object db) {
        a7.w_2 consent = (a7.w_2)target;
        SQLiteDatabase database = (SQLiteDatabase)db;
        r6.b_2 logEvent = a7.w_2.f;
        String sql = "DELETE FROM log_event_dropped";
        // Each statement is compiled, executed and closed before the next one, and the delete runs
        // before the update.
        SQLiteStatement deleteStmt = database.compileStatement(sql);
        deleteStmt.execute();
        deleteStmt.close();
        // The value is concatenated straight into the SQL text, so the update depends on whatever
        // b.a() returns.
        String sqlTemplate = "UPDATE global_log_event_state SET last_metrics_upload_ms=" + consent.b.a();
        SQLiteStatement stmt = database.compileStatement(sqlTemplate);
        stmt.execute();
        stmt.close();
        return null;
    }

    @Override
    public Object execute() {
        z6.o_2 client = (z6.o_2)target;
        Iterator iterator = client.b.M().iterator();
        while (iterator.hasNext()) {
            u6.q item = (u6.q)iterator.next();
            // Elements are handed over one by one in iteration order, and the method always
            // returns null.
            client.c.b(item, 1);
        }
        return null;
    }
}
