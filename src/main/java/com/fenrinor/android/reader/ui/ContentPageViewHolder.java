/*
 * Caches one chapter row's views, so ContentPageAdapter looks them up only when a row is inflated.
 */
package com.fenrinor.android.reader.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ContentPageViewHolder {
	final ContentPageAdapter adapter;

	TextView pageNumberView;

	TextView subtitleView;

	ImageView markView;

	TextView titleView;

	ContentPageViewHolder(ContentPageAdapter adapter) {
		this.adapter = adapter;
	}
}
