/*
 * The wait dialog that MainActivity shows while the plans are fetched: a dialog with a title and a
 * spinner. isShowing and dismiss are the dialog's own.
 */
package com.renmeno.irecharge.extra;

import android.app.Dialog;
import android.content.Context;

public class ProgressBar extends Dialog {

	public ProgressBar(Context context) {
		super(context);
	}

	public static ProgressBar show(Context context, CharSequence title,
			boolean indeterminate, boolean cancelable,
			OnCancelListener cancelListener) {
		ProgressBar dialog = new ProgressBar(context);
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		android.widget.ProgressBar spinner = new android.widget.ProgressBar(context);
		spinner.setIndeterminate(indeterminate);
		dialog.setContentView(spinner);
		dialog.show();
		return dialog;
	}
}
