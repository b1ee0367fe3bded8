/*
 * Drives the plan detail screen under Robolectric with the string extras a list row sends. It
 * checks the title, the formatted texts, the hiding of absent values and the shared menu. Each
 * test builds a fresh activity through open, so no state carries from one test to the next.
 */
package com.renmeno.irecharge;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	/** Starts the detail screen with the string extras that a tab's fragment sends. */
	private static DetailActivity open(String validity, String talktime,
			String detail, String updated) {
		// Every value travels as a string, price and talktime included; the literal text "null"
		// marks an absent value, which the second test relies on.
		Intent plan = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
				.putExtra("Circle", "Delhi").putExtra("Service", "Prepaid")
				.putExtra("Price", "199").putExtra("Validity", validity)
				.putExtra("Talktime", talktime).putExtra("Detail", detail)
				.putExtra("Updated", updated);
		// setup drives the activity through create, start and resume, so its views are filled
		// before any check reads them.
		return Robolectric.buildActivity(DetailActivity.class, plan).setup().get();
	}

	private static String text(DetailActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsThePlan() {
		DetailActivity screen = open("28 days", "150.0", "Unlimited calls",
				"2026-12-01 10:30:00");
		assertEquals("Prepaid, Delhi", screen.getSupportActionBar().getTitle());
		// Price and talktime are shown with a rupee sign and a space before the value as sent, so
		// "150.0" keeps its decimal.
		assertEquals("\u20B9 199", text(screen, R.id.textPrice));
		assertEquals("28 days", text(screen, R.id.textValidityData));
		assertEquals("\u20B9 150.0", text(screen, R.id.textTalktime));
		assertEquals("Unlimited calls", text(screen, R.id.textDetail));
		// Only the date part of the updated text is shown; the time after the space is dropped.
		assertEquals("2026-12-01", text(screen, R.id.textUpdatedData));
	}

	@Test
	public void hidesTheTitleAndValueOfANullExtra() {
		// With each optional extra set to "null", all four title and value pairs are GONE while
		// the price stays visible.
		DetailActivity screen = open("null", "null", "null", "null");
		for (int id : new int[] { R.id.textValidityTitle, R.id.textValidityData,
				R.id.textTaltimeTitle, R.id.textTalktime, R.id.textDescTitle,
				R.id.textDetail, R.id.textUpdateTitle, R.id.textUpdatedData }) {
			assertEquals(View.GONE, screen.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, screen.findViewById(R.id.textPrice).getVisibility());
	}

	@Test
	public void menuRatesSharesAndShowsMoreApps() {
		// The menu is checked on a plan whose detail and update are absent, so it must not depend
		// on them.
		MenuChecks.rateShareAndMore(open("28 days", "0.0", "null", "null"));
	}
}
