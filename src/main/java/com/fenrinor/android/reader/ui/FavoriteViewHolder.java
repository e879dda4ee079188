/*
 * Holds a favorite row's title and time views, kept as the row tag by FavoriteAdapter.
 */
package com.fenrinor.android.reader.ui;

import android.widget.TextView;

class FavoriteViewHolder {
	final FavoriteAdapter adapter;

	TextView titleView;

	TextView timeView;

	FavoriteViewHolder(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}
}
