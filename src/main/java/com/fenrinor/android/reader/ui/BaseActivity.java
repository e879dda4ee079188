package com.fenrinor.android.reader.ui;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Base of the list and search screens.
 */
public class BaseActivity extends SherlockActivity {
}
