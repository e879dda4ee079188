/*
 * Shows one article inside a ViewPager page, with the title in a TextView, the body as HTML in a
 * WebView, and a menu for night mode, favoriting and paging. The host ReadContentActivity is
 * captured in onAttach, and the Article and optional search keyword are read from the arguments in
 * onCreate. onCreateView builds the views, and onActivityCreated starts ContentLoadTask to fetch
 * the article again from the database. applyTheme recolors the header, action bar and background,
 * and reloads the body only when renderedNightMode differs from the stored preference.
 * ContentLoadTask and FavoriteToggleTask write straight into this fragment's package-level fields,
 * and refreshOptionsMenu makes onCreateOptionsMenu run again, which reapplies the theme.
 */
package com.fenrinor.android.reader.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fenrinor.android.DesEncryptor;
import com.fenrinor.android.ReadPrefs;
import com.fenrinor.android.TIEApplication;
import com.fenrinor.android.gzzz.R;
import com.fenrinor.android.reader.model.Article;
import com.ralterix.android.libtie.util.AssetUtils;
import com.ralterix.android.libtie.util.AsyncTaskCompat;

@SuppressLint("ShowToast")
public class ContentFragment extends SherlockFragment {
	/**
	 * Set in onAttach and used for the pager, its adapter and asset reads.
	 */
	ReadContentActivity readActivity;

	/**
	 * Starts as the copy from the arguments and is replaced by the database copy in
	 * ContentLoadTask; FavoriteToggleTask reads its id and writes its favorite flag.
	 */
	Article content;

	/**
	 * Null when the fragment was made without a keyword, in which case ContentLoadTask shows the
	 * title without highlighting.
	 */
	String searchKey;

	/**
	 * Put in front of the body HTML in night mode; ContentLoadTask reads this field and lightStyle
	 * directly.
	 */
	String darkStyle = "<style type='text/CSS'>body {background-color: #2B2B2B;color:#888888}</style>";

	String lightStyle = "<style type='text/CSS'>body {background-color: #C8E3F6;color:#000000}</style>";

	TextView titleView;

	WebView webView;

	private MenuItem favoriteMenuItem;

	private MenuItem nightModeMenuItem;

	private LinearLayout headerLayout;

	private View background;

	private ActionBar actionBar;

	/**
	 * Night-mode state the WebView body was last rendered with. applyTheme compares it to the
	 * preference, so a menu rebuild with no mode change does not reload the page.
	 */
	boolean renderedNightMode;

	/**
	 * Stores the article under "content" so it survives fragment recreation; onCreate reads it
	 * back.
	 */
	public static ContentFragment newInstance(Article article) {
		ContentFragment fragment = new ContentFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("content", article);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Also stores the keyword under "search_key", which turns on title highlighting in
	 * ContentLoadTask.
	 */
	public static ContentFragment newInstance(Article article, String keyword) {
		ContentFragment fragment = new ContentFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("content", article);
		bundle.putString("search_key", keyword);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * headerLayout and titleView are null-checked but actionBar and background are not, so this
	 * must run after onAttach and onCreateView.
	 */
	private void applyTheme() {
		if (ReadPrefs.isNightMode(getActivity())) {
			if (headerLayout != null) {
				headerLayout.setBackgroundColor(getResources().getColor(R.color.night_title_bg));
			}

			if (titleView != null) {
				titleView.setTextColor(getResources().getColor(R.color.night_title_fg));
			}

			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.abs__ab_solid_black));
			actionBar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.abs__ab_solid_black));

			// Sets a placeholder title and then the same title back, so the title is applied again
			// after the backgrounds change while the visible text ends up unchanged.
			CharSequence title = actionBar.getTitle();
			actionBar.setTitle(".");
			actionBar.setTitle(title);

			background.setBackgroundColor(getResources().getColor(R.color.night_background));
		} else {
			if (headerLayout != null) {
				headerLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
			}

			if (titleView != null) {
				titleView.setTextColor(getResources().getColor(R.color.title));
			}

			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.abs__ab_solid_custom));
			actionBar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.abs__ab_stacked_solid_custom));

			CharSequence title = actionBar.getTitle();
			actionBar.setTitle(".");
			actionBar.setTitle(title);

			background.setBackgroundColor(getResources().getColor(R.color.header_paper));
		}

		// Example: switching from day to night leaves renderedNightMode false while the preference
		// is true, so the body is reloaded with darkStyle and the flag becomes true; the next call
		// with no change skips the reload.
		if (content != null) {
			if (renderedNightMode != ReadPrefs.isNightMode(readActivity)) {
				// The asset name is produced by DesEncryptor from "c", the id, ".html" and the
				// article's content field; it is read from the data/ asset folder and decoded as
				// UTF-8.
				String encryptPath = DesEncryptor.encrypt(getActivity(), "c" + content.getId() + ".html" + content.getContent());
				String htmlContent = AssetUtils.decode(AssetUtils.readAsset(readActivity, "data/" + encryptPath), "UTF-8");

				// Each "images" substring in the HTML becomes an absolute asset URL, so image
				// paths resolve under assets/data/images.
				htmlContent = (ReadPrefs.isNightMode(getActivity()) ? darkStyle : lightStyle)
						+ htmlContent.replaceAll("images", "file:///android_asset/data/images");

				webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "UTF-8", null);

				renderedNightMode = ReadPrefs.isNightMode(readActivity);
			}
		}
	}

	/**
	 * The toast names the mode just switched to, because nightMode holds the old value. The
	 * recolor itself happens through refreshOptionsMenu, then onCreateOptionsMenu, then
	 * applyTheme.
	 */
	private void toggleNightMode(MenuItem item) {
		boolean nightMode = ReadPrefs.isNightMode(getActivity());
		ReadPrefs.setNightMode(getActivity(), !nightMode);

		if (nightMode) {
			Toast.makeText(TIEApplication.instance, R.string.menu_day, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TIEApplication.instance, R.string.menu_night, Toast.LENGTH_SHORT).show();
		}

		refreshOptionsMenu();
	}

	/**
	 * The last index is count - 1; with 12 pages, a tap on index 11 only shows a toast.
	 */
	private void goNextPage() {
		if(readActivity.viewPager.getCurrentItem() == readActivity.pagerAdapter.getCount()-1) {
			Toast.makeText(getActivity(),"已经是最后一页",Toast.LENGTH_SHORT).show();
		} else {
			readActivity.viewPager.setCurrentItem(readActivity.viewPager.getCurrentItem()+1, true);
		}
	}

	/**
	 * FavoriteToggleTask flips the flag on the thread pool, then updates content and refreshes the
	 * menu.
	 */
	private void toggleFavorite(MenuItem item) {		
		
		new FavoriteToggleTask(this).executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Index 0 is the first page, so a tap there only shows a toast.
	 */
	private void goPrevPage() {
		if(readActivity.viewPager.getCurrentItem() == 0) {
			Toast.makeText(getActivity(),"已经是第一页",Toast.LENGTH_SHORT).show();
		} else {
			readActivity.viewPager.setCurrentItem(readActivity.viewPager.getCurrentItem()-1, true);
		}
		
	}

	/**
	 * Skipped when the fragment is detached or the activity is finishing, since getActivity() can
	 * be null then.
	 */
	final void refreshOptionsMenu() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			((SherlockFragmentActivity) getActivity()).invalidateOptionsMenu();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requires content to have been set from the arguments, because its id is read here.
		new ContentLoadTask(this, content.getId()).executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a ReadContentActivity, which is also a SherlockFragmentActivity, or
		// these casts throw.
		readActivity = (ReadContentActivity) activity;
		actionBar = ((SherlockFragmentActivity) activity).getSupportActionBar();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this fragment add the content menu to the action bar.
		setHasOptionsMenu(true);

		Bundle data = getArguments();
		if (data != null) {
			content = (Article) data.getSerializable("content");
			searchKey = data.getString("search_key");
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_content, menu);

		favoriteMenuItem = menu.findItem(R.id.menu_favorite);
		nightModeMenuItem = menu.findItem(R.id.menu_night_mode);

		// Each item shows the action that the next tap performs. For example, a favorited article
		// gets the "unfavorite" title and the highlighted bookmark icon.
		if (content != null) {
			if (content.isFavorite()) {
				favoriteMenuItem.setTitle(R.string.menu_unfavorite);
				favoriteMenuItem.setIcon(R.drawable.abs_bookmark_light_hl);
			} else {
				favoriteMenuItem.setTitle(R.string.menu_favorite);
				favoriteMenuItem.setIcon(R.drawable.abs__ic_menu_bookmark);
			}

			if (ReadPrefs.isNightMode(getActivity())) {
				nightModeMenuItem.setTitle(R.string.menu_day);
				nightModeMenuItem.setIcon(R.drawable.light);
			} else {
				nightModeMenuItem.setTitle(R.string.menu_night);
				nightModeMenuItem.setIcon(R.drawable.dark);
			}
		}

		// Each menu rebuild also reapplies colors and, when the mode changed, the body.
		applyTheme();
	}

	/**
	 * Zoom is enabled on the WebView, and the title size is the stored font size plus 2.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.adater_content, parent, false);
		titleView = (TextView) view.findViewById(R.id.content_title);
		webView = (WebView) view.findViewById(R.id.content_view);
		headerLayout = (LinearLayout) view.findViewById(R.id.content_header);
		background = view.findViewById(R.id.content_background);

		WebSettings setting = webView.getSettings();
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);

		titleView.setTextSize(ReadPrefs.getFontSize(getActivity()) + 2.0F);
		// renderedNightMode starts false, so in night mode the body is already loaded here from the
		// argument copy. In day mode only ContentLoadTask loads it.
		applyTheme();
		return view;
	}

	/**
	 * Returns true for every item, including unknown ids, so none of them is passed on.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_night_mode:
			toggleNightMode(item);
			break;

		case R.id.menu_favorite:
			toggleFavorite(item);
			break;

		case R.id.menu_page_prev:
			goPrevPage();
			break;

		case R.id.menu_page_next:
			goNextPage();
			break;

		default:
			break;
		}
		return true;
	}
}
