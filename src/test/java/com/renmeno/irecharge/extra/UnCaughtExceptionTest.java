package com.renmeno.irecharge.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class UnCaughtExceptionTest {

	@Test
	public void reportsTheCrashAndEndsTheProcess() {
		Application app = RuntimeEnvironment.getApplication();
		new UnCaughtException(app).uncaughtException(Thread.currentThread(),
				new IllegalStateException("no plans"));

		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Intent report = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, report.getAction());
		assertTrue(report.getStringExtra(Intent.EXTRA_TEXT)
				.contains("IllegalStateException: no plans"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
