/*
 * Shared assertions for the options menu that both screens offer. Rate opens the store page, share
 * sends a plain-text chooser, and more opens the developer's store listing. Rate falls back to a
 * toast when no app can open the store link. MainActivityTest and DetailActivityTest each call it
 * with a started activity.
 */
package com.renmeno.irecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The rate, share and more menu items, which both screens offer. */
final class MenuChecks {

	static void rateShareAndMore(Activity activity) {
		ShadowActivity screen = shadowOf(activity);
		screen.clickMenuItem(R.id.action_rate);
		// getNextStartedActivity removes the intent it returns, so each later check sees only the
		// intent of the next click.
		assertEquals("market://details?id=com.renmeno.irecharge",
				screen.getNextStartedActivity().getDataString());

		screen.clickMenuItem(R.id.action_share);
		Intent chooser = screen.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		// Only the end of the shared text is fixed: it must finish with the app's store page.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"https://play.google.com/store/apps/details?id=com.renmeno.irecharge"));

		screen.clickMenuItem(R.id.action_more);
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer",
				screen.getNextStartedActivity().getDataString());

		// No store app: nothing can open the market link.
		shadowOf(activity.getApplication()).checkActivities(true);
		screen.clickMenuItem(R.id.action_rate);
		assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
	}
}
