/*
 * The handler MainActivity installs for uncaught exceptions: it logs the stack trace, offers it as
 * a crash report through the system chooser, then ends the process as the platform's own handler
 * would.
 */
package com.renmeno.irecharge.extra;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UnCaughtException implements Thread.UncaughtExceptionHandler {

	private final Context context;

	public UnCaughtException(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		String trace = Log.getStackTraceString(throwable);
		Log.e("UnCaughtException", trace);
		Intent report = new Intent(Intent.ACTION_SEND);
		report.setType("text/plain");
		report.putExtra(Intent.EXTRA_TEXT, trace);
		Intent chooser = Intent.createChooser(report, "Send crash report");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
