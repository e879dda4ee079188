package com.fenrinor.android.reader.ui;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the reader.
 */
public class BaseFragmentActivity extends SherlockFragmentActivity {
}
