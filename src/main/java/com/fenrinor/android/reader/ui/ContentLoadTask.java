/*
 * Fetches one article by id from ArticleDao off the main thread and fills the given
 * ContentFragment. The title is shown through Html.fromHtml, with the search keyword wrapped in a
 * red font tag when one was given. The body comes from an asset whose name DesEncryptor derives
 * from the article, with the dark or light style block for the current preference in front.
 * renderedNightMode is then set to match, so applyTheme skips an identical reload. A null result
 * leaves the fragment untouched.
 */
package com.fenrinor.android.reader.ui;

import android.text.Html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fenrinor.android.DesEncryptor;
import com.fenrinor.android.ReadPrefs;
import com.fenrinor.android.gzzz.db.ArticleDao;
import com.fenrinor.android.reader.model.Article;
import com.ralterix.android.libtie.util.AssetUtils;
import com.ralterix.android.libtie.util.SimpleAsyncTask;

class ContentLoadTask extends SimpleAsyncTask<Void, Void, Article> {
	final ContentFragment fragment;
	long contentId;

	public ContentLoadTask(ContentFragment fragment,long contentId) {
		super();
		this.fragment = fragment;
		this.contentId = contentId;
	}

	@Override
	protected Article doInBackground(Void... params) {
		ArticleDao articleDao = ArticleDao.getInstance(fragment.getActivity());
		return articleDao.getArticle(contentId);
	}

	@Override
	public void onResult(Article content) {
		if (content != null) {
		
			// The database copy replaces the argument copy, so later favorite toggles and menu
			// state use it.
			fragment.content = content;
			if (fragment.searchKey == null) {
				fragment.titleView.setText(Html.fromHtml(fragment.content.getTitle()));
			} else {
				// the keyword is matched literally, not as a regular expression
				String fontTitle = fragment.content.getTitle().replaceAll(Pattern.quote(fragment.searchKey),
						Matcher.quoteReplacement("<font color=red>" + fragment.searchKey + "</font>"));
				fragment.titleView.setText(Html.fromHtml(fontTitle));
			}

			// Uses the same asset-name rule and rewriting as applyTheme; both must stay in step or
			// the two paths load different files.
			String encryptPath = DesEncryptor.encrypt(fragment.getActivity(), "c" + fragment.content.getId() + ".html" + fragment.content.getContent());
			
			String htmlContent = AssetUtils.decode(AssetUtils.readAsset(fragment.readActivity, "data/" + encryptPath), "UTF-8");

			htmlContent = (ReadPrefs.isNightMode(fragment.getActivity()) ? fragment.darkStyle : fragment.lightStyle)
					+ htmlContent.replaceAll("images", "file:///android_asset/data/images");

			fragment.webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "UTF-8", null);

			fragment.renderedNightMode = ReadPrefs.isNightMode(fragment.readActivity);
		}
	}

	
}
