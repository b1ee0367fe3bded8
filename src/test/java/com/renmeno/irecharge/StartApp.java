/*
 * Runs the whole app flow as one Robolectric test and prints each screen instead of asserting. It
 * makes sure something answers on port 80, starting stubs/plans_server.py when nothing does. It
 * then picks the circle and service from system properties on the launcher and opens the plans
 * screen with the intent the button started. After the fetch it prints every tab's rows, taps the
 * first row it finds and prints the detail screen. It reuses awaitFetch and showTab from
 * MainActivityTest.
 */
package com.renmeno.irecharge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app under Robolectric, its host here, and prints what each screen shows:
 * mvn -q test -Dtest=StartApp -Dcircle="Tamil Nadu" -Dservice=BSNL. It asks the plans server
 * on port 80, and starts stubs/plans_server.py there when nothing answers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		// server stays null when something already answered, so the finally block stops only a
		// process this run started.
		Process server = answers() ? null : startServer();
		try {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			// Falls back to Tamil Nadu and BSNL when the properties are unset; a name the launcher
			// doesn't offer ends the run in choose.
			choose((Spinner) home.findViewById(R.id.spinCircle), System.getProperty("circle", "Tamil Nadu"), "circle");
			choose((Spinner) home.findViewById(R.id.spinService), System.getProperty("service", "BSNL"), "service");
			home.findViewById(R.id.btnShowPlans).performClick();

			Intent asked = shadowOf(home).getNextStartedActivity();
			// Building MainActivity from the recorded intent gives it exactly the extras the
			// launcher sent.
			MainActivity plans = Robolectric.buildActivity(MainActivity.class, asked).setup().get();
			MainActivityTest.awaitFetch();
			ActionBar bar = plans.getSupportActionBar();
			System.out.println("== Plans screen: " + bar.getTitle());
			List<CharSequence> tabs = new ArrayList<>();
			for (int i = 0; i < bar.getTabCount(); i++) {
				tabs.add(bar.getTabAt(i).getText());
			}
			System.out.println("Tabs: " + tabs);
			Intent tapped = null;
			for (int i = 0; i < bar.getTabCount(); i++) {
				ListView list = MainActivityTest.showTab(plans, i);
				Adapter rows = list.getAdapter();
				// A tab whose fragment got no plans has a null adapter, which counts as zero rows.
				int count = rows == null ? 0 : rows.getCount();
				System.out.println("-- " + bar.getTabAt(i).getText() + ": " + count + " rows");
				for (int r = 0; r < count; r++) {
					View row = rows.getView(r, null, list);
					System.out.println("  " + shown(row, R.id.textPrice) + " | validity "
							+ shown(row, R.id.textValidity) + " | talktime "
							+ shown(row, R.id.textTalktime) + " | " + shown(row, R.id.textDetail)
							+ " | keywords " + keywords(row.findViewById(R.id.lnrKeywords)));
				}
				// Only the first row of the first tab that has any rows is tapped, and its intent
				// is kept for the detail screen.
				if (tapped == null && count > 0) {
					list.performItemClick(rows.getView(0, null, list), 0, 0);
					tapped = shadowOf(plans).getNextStartedActivity();
				}
			}
			// With no row on any tab there is no detail intent; returning here still runs the
			// finally block, so a started server is stopped.
			if (tapped == null) {
				System.out.println("No plans: no row to open.");
				return;
			}
			DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, tapped).setup().get();
			System.out.println("== Detail screen: " + detail.getSupportActionBar().getTitle());
			// Each pair is a title view and its value view; a pair is printed only when its value
			// is VISIBLE, matching how the detail screen hides absent values.
			int[][] pairs = { { R.id.textPriceTitle, R.id.textPrice },
					{ R.id.textValidityTitle, R.id.textValidityData },
					{ R.id.textTaltimeTitle, R.id.textTalktime },
					{ R.id.textDescTitle, R.id.textDetail },
					{ R.id.textUpdateTitle, R.id.textUpdatedData } };
			for (int[] pair : pairs) {
				if (detail.findViewById(pair[1]).getVisibility() == View.VISIBLE) {
					System.out.println("  " + shown(detail.findViewById(pair[0]), pair[0]) + " "
							+ shown(detail.findViewById(pair[1]), pair[1]));
				}
			}
			// The +1 button's text is printed in brackets, or "-" when the button is hidden.
			System.out.println("  [" + shown(detail.findViewById(R.id.plus_one_button), R.id.plus_one_button) + "]");
		} finally {
			if (server != null) {
				server.destroy();
			}
		}
	}

	/** Selects the given text in the launcher's list, or ends naming the texts it offers. */
	private static void choose(Spinner spinner, String wanted, String what) {
		// Every item's text is collected, so the error can list what the launcher offers.
		List<String> offered = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++) {
			offered.add(spinner.getItemAtPosition(i).toString());
		}
		if (!offered.contains(wanted)) {
			throw new IllegalArgumentException("The launcher offers no " + what + " \"" + wanted
					+ "\"; it offers " + offered);
		}
		// indexOf gives the first match, so with duplicate texts the earlier one is selected.
		spinner.setSelection(offered.indexOf(wanted));
	}

	/** The text of a view that shows, or "-" for one that is hidden. */
	private static String shown(View root, int id) {
		View view = root.findViewById(id);
		// The cast to TextView happens only for a visible view, so a hidden view of any type
		// yields "-".
		return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "-";
	}

	/**
	 * Gathers the text of each child of the keywords row, one per label, in order.
	 */
	private static List<CharSequence> keywords(ViewGroup labels) {
		List<CharSequence> words = new ArrayList<>();
		for (int i = 0; i < labels.getChildCount(); i++) {
			words.add(((TextView) labels.getChildAt(i)).getText());
		}
		return words;
	}

	private static boolean answers() {
		// Any connection to port 80 within one second counts as a server answering; any exception,
		// a timeout included, means none does, and try-with-resources closes the probe socket.
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", 80), 1000);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static Process startServer() throws Exception {
		// Output and errors are discarded so that the child process cannot block on a full pipe
		// that nobody reads.
		Process server = new ProcessBuilder("python3", "stubs/plans_server.py")
				.redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Polls up to 100 times with 100 ms sleeps, at least about ten seconds in all, until the
		// server accepts a connection.
		for (int i = 0; i < 100 && !answers(); i++) {
			Thread.sleep(100);
		}
		// One last probe decides: a server that never answers is destroyed and the run fails.
		if (!answers()) {
			server.destroy();
			throw new IllegalStateException("stubs/plans_server.py did not start on port 80");
		}
		return server;
	}
}
