/*
 * Shows a list of tones from a ListItem argument in a vertical RecyclerView, optionally with
 * load-more. readArguments copies the ListItem's tones into items before setupViews builds the
 * ProfileTuneAdapter, so without a ListItem no adapter is set. With load-more on, the adapter's
 * scroll listener is attached and a ViewActionDispatcher becomes its load-more listener.
 * removeTrailingNull drops a null entry at the list's end.
 */
package app.ui3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import activity.ProfileTuneAdapter;
import app.rbt.ui.ActionDispatcher;
import app.rbt.ui.ViewActionDispatcher;
import base.BaseFragment;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;
import callbacks.ItemCallback;

import java.util.ArrayList;
import java.util.List;

public class SimpleRecyclerFragment extends BaseFragment {
	public static final int DEFAULT_VIEW_TYPE;
	public RecyclerView recyclerView;
	public ProfileTuneAdapter adapter;
	public ListItem listItem;
	public List<RingBackToneDTO> items;
	public boolean loadMoreSupported;
	public int itemCount = 0;
	public boolean autoSet;
	public int selectedIndex = -1;

	static {
		DEFAULT_VIEW_TYPE = 0;
	}

	/**
	 * Opens HomeActivity only when b is true and the fragment still has a context; otherwise
	 * nothing happens.
	 */
	public static void navigateHome(SimpleRecyclerFragment fragment, boolean b) {
		if (b) {
			Context context = fragment.getContext();
			if (context != null) {
				fragment.getBaseActivity().openActivityChecked(HomeActivity.class, null, true, true);
			}
		}
	}

	@Override
	public void readArguments(Bundle bundle) {
		if (bundle != null) {
			listItem = (ListItem) bundle.getSerializable("key:data-list-item");
			bundle.getString("key:data-chart-id", null);
			autoSet = bundle.getBoolean("key:auto-set", false);
			loadMoreSupported = bundle.getBoolean("key:load-more-supported", false);
			if (listItem != null) {
				// items is a new ArrayList, so adding or removing entries leaves the argument's
				// list unchanged; itemCount keeps the initial size.
				items = new ArrayList<RingBackToneDTO>(listItem.getItems());
				itemCount = listItem.getItems().size();
			}
		}
	}

	public ItemCallback<RingBackToneDTO> itemClickListener = new ActionDispatcher(this, 1);

	@Override
	public void initData() {
	}

	public final void removeTrailingNull() {
		List<RingBackToneDTO> items = this.items;
		// Only active with load-more, and an empty list returns early.
		if (loadMoreSupported) {
			if (items.size() < 1) {
				return;
			}
			try {
				int loc0 = items.size() - 1;
				RingBackToneDTO item = items.get(loc0);
				// Only a null last entry is removed, one at a time, so several trailing nulls need
				// several calls.
				if (item == null) {
					items.remove(loc0);
				}
			} catch (Exception e) {
				// Exceptions are printed and swallowed, so callers never see them.
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.simple_recycler;
	}

	@Override
	public void findViews(View view) {
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_simple);
	}

	@Override
	public void setupViews(View view) {
		// With no items, setupViews returns before the adapter and layout manager are set.
		if (items == null) {
			return;
		}
		this.adapter = new ProfileTuneAdapter(items, itemClickListener);
		recyclerView.setHasFixedSize(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		// With no item animator, inserted and removed rows change without animation.
		recyclerView.setItemAnimator(null);
		recyclerView.setAdapter(adapter);
		if (loadMoreSupported) {
			ProfileTuneAdapter adapter = this.adapter;
			RecyclerView recyclerView = this.recyclerView;
			ViewActionDispatcher l = new ViewActionDispatcher(this, 3);
			adapter.loadMoreListener = l;
			// The scroll listener is owned by the adapter and is added only in load-more mode.
			recyclerView.addOnScrollListener(adapter.scrollListener);
		}
	}

	@Override
	public String getScreenName() {
		return SimpleRecyclerFragment.class.getSimpleName();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
