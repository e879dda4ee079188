/*
 * Binds articles to chapter-list rows, each showing a page number, title, last-read text and
 * favorite mark. A new row is inflated once and its views are cached in a ContentPageViewHolder
 * set as the row's tag. Recycled rows reuse that holder and only rebind the data.
 */
package com.fenrinor.android.reader.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.fenrinor.android.gzzz.R;
import com.fenrinor.android.reader.model.Article;
import com.ralterix.android.libtie.util.FilterableListAdapter;

class ContentPageAdapter extends FilterableListAdapter {
	public ContentPageAdapter(Context ctx, List data) {
		super(ctx, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentPageViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ContentPageViewHolder(this);
			convertView = View.inflate(getContext(), R.layout.adapter_content_page, null);

			viewHolder.pageNumberView = (TextView) convertView.findViewById(R.id.page_number);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.content_title);
			viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.page_subtitle);
			viewHolder.markView = (ImageView) convertView.findViewById(R.id.page_favorite_mark);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentPageViewHolder) convertView.getTag();
		}

		// Positions start at 0, so the first row shows "1".
		viewHolder.pageNumberView.setText((position + 1) + "");
		viewHolder.titleView.setText(((Article) getItem(position)).getTitle());
		viewHolder.subtitleView.setText(((Article) getItem(position)).getLastReadTimeText());
		// INVISIBLE keeps the mark's space in the layout, so rows stay aligned whether or not they
		// are marked.
		viewHolder.markView.setVisibility(((Article) getItem(position)).isFavorite() ? View.VISIBLE
				: View.INVISIBLE);
		return convertView;
	}
}
