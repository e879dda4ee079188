/*
 * Callback for DialogUtils.showListDialog; it receives the zero-based index of the tapped item.
 */
package com.fenrinor.android.libtie.dialog;

/**
 * Receives the position chosen in a list dialog.
 */
public interface ListDialogListener {
	void onItemSelected(int position);
}
