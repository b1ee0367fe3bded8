/*
 * Exercises the plans screen under Robolectric against a local HTTP server that replies with a
 * body each test chooses. A test sets that body through start, builds MainActivity and waits for
 * its background fetch with awaitFetch. It then checks the plans held by GlobalApplication, the
 * eight action-bar tabs, each tab's rows, the detail intent, the shared menu and the crash
 * handler. holdFetch blocks AsyncTask's serial executor, so a test can rotate or stop the activity
 * while its fetch is still queued. awaitFetch and showTab are package-visible so that StartApp can
 * reuse them.
 */
package com.renmeno.irecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renmeno.irecharge.extra.ProgressBar;
import com.renmeno.irecharge.model.DisplayPlan;
import com.renmeno.irecharge.model.Plan;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** One plan of each category, in tab order; the sms plan lacks validity, talktime and detail. */
	private static final String PLANS = ("["
			+ "{'category':'topup','circle':'Tamil Nadu','keywords':'Full talktime,Popular','price':199,"
			+ "'service':'Airtel','sourceUri':'http://example.com/199','talktime':150.5,"
			+ "'updated':'2026-12-01 10:30:00','validity':'28 days','detail':'Unlimited calls'},"
			+ "{'category':'sms','keywords':'SMS','price':29},"
			+ "{'category':'gprs','keywords':'Data','price':98},"
			+ "{'category':'3g','keywords':'Data','price':255},"
			+ "{'category':'local','keywords':'Local','price':48},"
			+ "{'category':'std','keywords':'STD','price':55},"
			+ "{'category':'isd','keywords':'ISD','price':99},"
			+ "{'category':'other','keywords':'Tune','price':16}]").replace('\'', '"');
	/**
	 * TABS, FRAGMENTS and the categories array in eachTabListsOnlyItsCategory run in parallel:
	 * index i of each names the same tab, in the order PLANS lists its plans.
	 */
	private static final String[] TABS = { "Topup", "SMS", "Data/2G", "3G", "Local", "STD", "ISD", "Other" };
	private static final Class<?>[] FRAGMENTS = { FragmentTabTopup.class, FragmentTabSMS.class,
			FragmentTab2G.class, FragmentTab3G.class, FragmentTabLocal.class, FragmentTabSTD.class,
			FragmentTabISD.class, FragmentTabOther.class };

	/** The plans server's replacement for the tests: each test sets the body; the query is kept. */
	private static HttpServer server;
	/**
	 * These are volatile because the server's handler thread writes query and reads body, while
	 * the test thread does the reverse.
	 */
	private static volatile String body, query;

	@BeforeClass
	public static void startServer() throws Exception {
		// Binds port 80 on the loopback address, where the fetch asks, so that port must be free
		// for the whole class; a backlog of 0 lets the system choose its default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/IreffWeb/android", exchange -> {
			// Keeps the raw query, so a test can check which circle and service were asked for.
			query = exchange.getRequestURI().getQuery();
			// A null body throws a NullPointerException here, so no response is sent and the
			// client sees the connection end.
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// Sending the exact length as Content-Length lets the client read to the end of the
			// body, and close after the write finishes the exchange.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		// stop(0) closes the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	@After
	public void dropCrashHandler() {
		// MainActivity sets its crash handler as the process-wide default; clearing it after each
		// test keeps it from catching exceptions in later tests.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** Starts the plans screen for Tamil Nadu and Airtel, with the server answering answer. */
	private static ActivityController<MainActivity> start(String answer) {
		// body must be set before setup, because setup starts the activity and its fetch may reach
		// the server at once.
		body = answer;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("Circle", "Tamil Nadu").putExtra("Service", "Airtel");
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** Opens the plans screen and waits for its fetch. */
	private static MainActivity open(String answer) throws InterruptedException {
		MainActivity screen = start(answer).get();
		// The screen is returned only after the fetch's UI step has run, so the plan list and the
		// tabs are in place.
		awaitFetch();
		return screen;
	}

	/** Holds AsyncTask's serial executor, so that a fetch started now waits for the latch. */
	private static CountDownLatch holdFetch() {
		CountDownLatch gate = new CountDownLatch(1);
		// The blocking task is queued first, so any fetch queued after it cannot start until the
		// test counts the latch down; an interrupted wait surfaces as an unchecked exception on
		// the executor's thread.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		return gate;
	}

	/** Waits for GetJson's background step, then runs its UI step on the main looper. */
	static void awaitFetch() throws InterruptedException {
		// GetJson runs on AsyncTask's serial executor: a task queued behind it ends after it.
		CountDownLatch fetched = new CountDownLatch(1);
		// The serial executor runs one task at a time in queue order, so this countDown runs only
		// after every earlier task, the fetch included, has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
		// Waits up to 30 seconds; a timeout fails the test instead of hanging it.
		assertTrue(fetched.await(30, TimeUnit.SECONDS));
		// idle runs the messages queued on the main looper, including the delivery of the task's
		// result to the UI thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<Plan> plans(MainActivity screen) {
		// Reads the list from the application object, where the fetch stores it, rather than from
		// the activity.
		return ((GlobalApplication) screen.getApplication()).getPlanList();
	}

	private static ListView shownList(MainActivity screen) {
		// The fragment now in the container holds listView1, whose adapter stays null until plans
		// are given to it.
		return (ListView) screen.getSupportFragmentManager().findFragmentById(R.id.container)
				.getView().findViewById(R.id.listView1);
	}

	/** Selects a tab as the user would, and returns the list that its fragment shows. */
	static ListView showTab(MainActivity screen, int position) {
		ActionBar bar = screen.getSupportActionBar();
		// Selecting a tab swaps the fragment in the container; idle lets the transaction and the
		// view creation run before the list is read.
		bar.selectTab(bar.getTabAt(position));
		shadowOf(Looper.getMainLooper()).idle();
		return shownList(screen);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void fetchesThePairsPlansAndShowsTheEightTabs() throws Exception {
		MainActivity screen = open(PLANS);

		// The circle is sent with its space removed, so Tamil Nadu arrives as TamilNadu.
		assertEquals("circle=TamilNadu&service=Airtel", query);
		// The wait dialog was shown, and it is dismissed once the fetch has ended.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressBar);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ActionBar bar = screen.getSupportActionBar();
		// The title puts the service before the circle.
		assertEquals("Airtel, Tamil Nadu", bar.getTitle());
		assertEquals(TABS.length, bar.getTabCount());
		for (int i = 0; i < TABS.length; i++) {
			assertEquals(TABS[i], bar.getTabAt(i).getText());
		}
		List<Plan> plans = plans(screen);
		assertEquals(8, plans.size());
		// These check that price parses to an int and talktime to a float that keeps 150.5, and
		// that the keys the second plan lacks leave null strings and a zero talktime.
		assertEquals(199, plans.get(0).getPrice());
		assertEquals(150.5f, plans.get(0).getTalktime(), 0f);
		assertEquals("Full talktime,Popular", plans.get(0).getKeywords());
		assertEquals("2026-12-01 10:30:00", plans.get(0).getUpdated());
		assertNull(plans.get(1).getValidity());
		assertNull(plans.get(1).getDetail());
		assertEquals(0f, plans.get(1).getTalktime(), 0f);

		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aFailedFetchOrMalformedJsonGivesEmptyTabsAndABadElementIsDropped() throws Exception {
		// A body that is not a JSON array yields an empty list, yet all eight tabs are still built
		// and the shown list gets no adapter.
		MainActivity screen = open("no plans today");
		assertTrue(plans(screen).isEmpty());
		assertEquals(TABS.length, screen.getSupportActionBar().getTabCount());
		assertNull(shownList(screen).getAdapter());

		// The first element's price "abc" fails to parse as a number, so only that element is
		// dropped and the plan priced 29 is kept.
		screen = open(("[{'category':'sms','keywords':'SMS','price':'abc'},"
				+ "{'category':'sms','keywords':'SMS','price':29}]").replace('\'', '"'));
		assertEquals(1, plans(screen).size());
		assertEquals(29, plans(screen).get(0).getPrice());

		// With no body to send, the server hangs up: no plans, not the earlier answer's.
		screen = open(null);
		assertTrue(plans(screen).isEmpty());
		assertNull(shownList(screen).getAdapter());
	}

	@Test
	public void aFetchEndingAfterRotationOrAfterLeavingTheAppShowsItsTabs() throws Exception {
		// The fetch is held behind the latch while the activity is recreated as on rotation, so it
		// finishes after the old instance is gone; the new instance must still show all eight
		// tabs.
		CountDownLatch gate = holdFetch();
		ActivityController<MainActivity> rotated = start(PLANS).recreate();
		gate.countDown();
		awaitFetch();
		assertEquals(TABS.length, rotated.get().getSupportActionBar().getTabCount());

		gate = holdFetch();
		ActivityController<MainActivity> left = start(PLANS);
		// Here the activity is paused, its state is saved and it is stopped before the fetch
		// completes, then it is restarted; the shown list must hold the single topup plan.
		left.pause().saveInstanceState(new Bundle()).stop();
		gate.countDown();
		awaitFetch();
		left.start().resume();
		assertEquals(1, shownList(left.get()).getCount());
	}

	@Test
	public void eachTabListsOnlyItsCategory() throws Exception {
		MainActivity screen = open(PLANS);
		// These are the category values in PLANS order; each tab's fragment must be the matching
		// class and must list exactly the one plan of its category.
		String[] categories = { "topup", "sms", "gprs", "3g", "local", "std", "isd", "other" };
		for (int i = 0; i < TABS.length; i++) {
			ListView list = showTab(screen, i);
			Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.container);
			assertEquals(FRAGMENTS[i], shown.getClass());
			assertEquals(1, list.getCount());
			assertEquals(categories[i], ((DisplayPlan) list.getItemAtPosition(0)).getCategory());
		}

		ListView list = showTab(screen, 0);
		// getView with no view to reuse inflates a fresh row, so its texts come from the adapter's
		// binding alone.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("\u20B9 199", text(row, R.id.textPrice));
		assertEquals("28 days", text(row, R.id.textValidity));
		assertEquals("Talktime:", text(row, R.id.textTaltimeTitle));
		// Unlike the detail screen, the row shows talktime without a rupee sign.
		assertEquals("150.5", text(row, R.id.textTalktime));
		assertEquals("Unlimited calls", text(row, R.id.textDetail));
		ViewGroup keywords = row.findViewById(R.id.lnrKeywords);
		// The keywords text is split at its comma into one view per label, so "Full
		// talktime,Popular" yields two children.
		assertEquals(2, keywords.getChildCount());
		assertEquals("Popular", ((TextView) keywords.getChildAt(1)).getText().toString());

		// The sms plan has no talktime, validity or detail.
		list = showTab(screen, 1);
		row = list.getAdapter().getView(0, null, list);
		assertEquals("\u20B9 29", text(row, R.id.textPrice));
		assertEquals(View.GONE, row.findViewById(R.id.textTaltimeTitle).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.textTalktime).getVisibility());
		// A missing validity is INVISIBLE and keeps its space in the row, while the talktime pair
		// and the detail are GONE.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.textValidity).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.textDetail).getVisibility());
	}

	@Test
	public void tappingARowOpensThePlansDetails() throws Exception {
		MainActivity screen = open(PLANS);
		ListView list = shownList(screen);
		// Clicks row 0 of the first tab, which holds the topup plan.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Tamil Nadu", detail.getStringExtra("Circle"));
		assertEquals("Airtel", detail.getStringExtra("Service"));
		// Every value is sent as a string extra, price and talktime included, as
		// DetailActivityTest also sends them.
		assertEquals("199", detail.getStringExtra("Price"));
		assertEquals("150.5", detail.getStringExtra("Talktime"));
		assertEquals("28 days", detail.getStringExtra("Validity"));
		assertEquals("Unlimited calls", detail.getStringExtra("Detail"));
		assertEquals("2026-12-01 10:30:00", detail.getStringExtra("Updated"));

		DetailActivity details = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
		// The very intent the row sent is fed to the detail screen, which shows only the date part
		// of updated.
		assertEquals("2026-12-01", ((TextView) details.findViewById(R.id.textUpdatedData)).getText().toString());
	}

	@Test
	public void menuRatesSharesAndShowsMoreApps() throws Exception {
		MenuChecks.rateShareAndMore(open(PLANS));
	}

	@Test
	public void anUncaughtExceptionIsReportedAndEndsTheProcess() throws Exception {
		MainActivity screen = open(PLANS);
		// Calls the default handler directly on the test thread rather than throwing, so the test
		// keeps running after the process is recorded as killed.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("no plans"));

		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// NEW_TASK is required because the handler starts the chooser from a plain Context rather
		// than an activity.
		assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Intent report = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, report.getAction());
		assertEquals("text/plain", report.getType());
		assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: no plans"));
		// ShadowProcess records the kill instead of ending the JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
