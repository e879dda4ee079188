/*
 * Holds a search row's title, favorite icon and time views, kept as the row tag.
 */
package com.fenrinor.android.reader.ui;

import android.widget.ImageView;
import android.widget.TextView;

class SearchViewHolder {
	final SearchResultAdapter adapter;
	TextView titleView;
	ImageView iconView;
	TextView timeView;

	SearchViewHolder(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
}
