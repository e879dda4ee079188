/*
 * Pager adapter with one ContentFragment per article in contents. Whether a page gets the
 * highlighted or the plain form is read from ReadContentActivity's static readMode and searchKey
 * at the moment each page is created.
 */
package com.fenrinor.android.reader.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import com.fenrinor.android.reader.model.Article;

/**
 * One ContentFragment a page of the shared contents list; in search mode the title is highlighted.
 */
class ReadPagerAdapter extends FragmentStatePagerAdapter {
	List contents;

	ReadPagerAdapter(List contents, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.contents = contents;
	}

	void setContents(List contents) {
		// Only swaps the reference and does not call notifyDataSetChanged.
		this.contents = contents;
	}

	@Override
	public Fragment getItem(int position) {
		// The list is raw-typed and cast, so it must hold only Article objects.
		Article article = (Article) contents.get(position);
		if (ReadContentActivity.readMode == ReadContentActivity.READ_FLAG_FROM_SEARCH) {
			return ContentFragment.newInstance(article, ReadContentActivity.searchKey);
		}
		return ContentFragment.newInstance(article);
	}

	@Override
	public int getCount() {
		return contents.size();
	}
}
