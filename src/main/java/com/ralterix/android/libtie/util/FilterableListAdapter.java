/*
 * Base adapter over a raw List that subclasses render. setData swaps the list and notifies the
 * view, and row ids are simply positions.
 */
package com.ralterix.android.libtie.util;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a replaceable list of rows; a null list has no rows.
 */
public abstract class FilterableListAdapter extends BaseAdapter {
	private final Context context;
	private List data;

	public FilterableListAdapter(Context context, List data) {
		this.context = context;
		this.data = data;
	}

	public Context getContext() {
		return context;
	}

	public void setData(List data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is replaced.
		return position;
	}
}
