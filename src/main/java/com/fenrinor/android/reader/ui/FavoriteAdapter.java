/*
 * Binds favorite articles to rows showing the title and a relative last-read time from
 * TimeAgoFormatter. A new row is inflated once and its title and time views are kept in a
 * FavoriteViewHolder on the row's tag. Recycled rows only rebind the Article at the given
 * position.
 */
package com.fenrinor.android.reader.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import com.fenrinor.android.gzzz.R;
import com.fenrinor.android.reader.model.Article;
import com.ralterix.android.libtie.util.FilterableListAdapter;
import com.ralterix.android.libtie.util.TimeAgoFormatter;

class FavoriteAdapter extends FilterableListAdapter {

	final FavoriteListActivity activity;

	public FavoriteAdapter(FavoriteListActivity activity, Context context, List data) {
		super(context, data);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FavoriteViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.adapter_favorite, null);

			viewHolder = new FavoriteViewHolder(this);

			viewHolder.titleView = (TextView) convertView.findViewById(R.id.content_name);

			viewHolder.timeView = (TextView) convertView.findViewById(R.id.mark_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FavoriteViewHolder) convertView.getTag();
		}

		Article item = (Article) getItem(position);

		viewHolder.titleView.setText(item.getTitle());
		// Shows a relative time computed from the article's last-read time, not an absolute date.
		viewHolder.timeView.setText(TimeAgoFormatter.format(getContext(), item.getLastReadTime()));

		return convertView;
	}

}
