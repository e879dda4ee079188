/*
 * Binds search results to rows showing a highlighted title, a favorite icon and a relative
 * last-read time, with a SearchViewHolder cached on each row's tag. The keyword is read from
 * activity.lastKeyword at bind time, so rows bound after a new search use the new keyword.
 */
package com.fenrinor.android.reader.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fenrinor.android.gzzz.R;
import com.fenrinor.android.reader.model.Article;
import com.ralterix.android.libtie.util.FilterableListAdapter;
import com.ralterix.android.libtie.util.TimeAgoFormatter;

class SearchResultAdapter extends FilterableListAdapter {
	final SearchContentActivity activity;

	public SearchResultAdapter(SearchContentActivity activity, Context context, List data) {
		super(context, data);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SearchViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.adapter_search, null);

			viewHolder = new SearchViewHolder(this);

			viewHolder.titleView = (TextView) convertView.findViewById(R.id.content_name);

			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.mark_icon);

			viewHolder.timeView = (TextView) convertView.findViewById(R.id.mark_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SearchViewHolder) convertView.getTag();
		}

		Article item = (Article) getItem(position);
		String title = item.getTitle();

		// the keyword is matched literally, not as a regular expression
		title = title.replaceAll(Pattern.quote(activity.lastKeyword),
				Matcher.quoteReplacement("<font color=red>" + activity.lastKeyword + "</font>"));
		// Example: with the keyword "tea", the title "Green tea" becomes "Green <font
		// color=red>tea</font>". Any other markup in the title is also interpreted as HTML.
		viewHolder.titleView.setText(Html.fromHtml(title));

		// GONE removes the icon's space, unlike the chapter list, which uses INVISIBLE.
		viewHolder.iconView.setVisibility(item.isFavorite() ? View.VISIBLE : View.GONE);

		viewHolder.timeView.setText(TimeAgoFormatter.format(getContext(), item.getLastReadTime()));

		return convertView;
	}
}
