/*
 * Defines the contract a paging view uses to create, destroy and identify its pages. The update,
 * primary-item and state hooks are no-ops by default, and saveState returning null means nothing
 * is saved.
 */
package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base class for adapters supplying the pages of a paging view.
 */
public abstract class PagerAdapter {
    public final DataSetObservable observable = new DataSetObservable();

    public DataSetObserver observer;
    public void startUpdate(ViewGroup container) { }

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public void setPrimaryItem(ViewGroup container, int position, Object object) { }

    public void finishUpdate(ViewGroup container) { }

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public Parcelable saveState() {
        return null;
    }


    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public void notifyDataSetChanged() {
        // The single observer field is read and called under the adapter's own monitor, and every
        // observer registered with observable is then notified outside that lock.
        synchronized (this) {
            if (observer != null) {
                observer.onChanged();
            }
        }
        observable.notifyChanged();
    }
}
