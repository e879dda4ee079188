/*
 * Builds and at once shows AlertDialogs, returning the shown Dialog. Confirm and message dialogs
 * cannot be dismissed with back, and the list dialog passes the tapped index to a
 * ListDialogListener.
 */
package com.fenrinor.android.libtie.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows the app's confirm, message and list dialogs.
 */
public class DialogUtils {
	public static Dialog showConfirmDialog(Context context, String title, String message, String okText, String cancelText,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		// Because the dialog is not cancelable, one of the two buttons must be pressed. A button
		// with a null listener still closes the dialog.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(okText, okListener).setNegativeButton(cancelText, cancelListener).show();
	}

	/**
	 * One OK button; the dialog can only be closed with it.
	 */
	public static Dialog showMessageDialog(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		// MenuDialogListener passes a null listener for about, and OK still dismisses.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, listener).show();
	}

	public static Dialog showListDialog(Context context, String[] items, final ListDialogListener listener) {
		// which is the index in items, so the second entry gives 1. This dialog stays cancelable.
		return new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onItemSelected(which);
			}
		}).show();
	}
}
