/*
 * Shows mobile recharge plans for the circle and service passed in the launching intent. onCreate
 * sets up ads and the action bar, builds a query URL and starts GetJson. Its background step
 * fetches that URL through ServiceHandler, parses the JSON array into Plan objects and stores the
 * list on GlobalApplication. Its UI step then adds eight tabs, and selecting a tab swaps the
 * matching fragment into R.id.container. The tabs exist only after the fetch finishes, and the
 * options menu opens the store page, a share chooser or the developer page.
 */
package com.renmeno.irecharge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeno.irecharge.extra.ProgressBar;
import com.renmeno.irecharge.extra.UnCaughtException;
import com.renmeno.irecharge.model.Plan;
import com.startapp.android.publish.StartAppAd;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity{

	// URL to get JSON Array
	private String url;
	ArrayAdapter<String> planListAdapter;
	private ProgressBar progressBar;
	/**
	 * jsonData holds the raw response body set in doInBackground; circle and service come from the
	 * intent extras and feed both the title and the query.
	 */
	private String jsonData, circle, service;
	// JSON Node names
	private static final String TAG_CATEGORY = "category";
	/**
	 * Keys read from each plan object; a key missing from an object leaves that Plan field unset
	 * rather than failing the element.
	 */
	private static final String TAG_CIRCLE = "circle";
	private static final String TAG_KEYWORDS = "keywords";
	private static final String TAG_PRICE = "price";
	private static final String TAG_SERVICE = "service";
	private static final String TAG_SOURCEURI = "sourceUri";
	private static final String TAG_TALKTIME = "talktime";
	private static final String TAG_UPDATED = "updated";
	private static final String TAG_VALIDITY = "validity";
	private static final String TAG_DETAIL = "detail";

	// plans JSONArray
	static JSONArray jarray = null;

	static InputStream is = null;
	/**
	 * Built on the background thread in doInBackground and handed to the application object there.
	 */
	private List<Plan> plans = new ArrayList<Plan>();
	/**
	 * Assigned only in onPostExecute, so it is null until the first fetch completes.
	 */
	ActionBar actionBar;

	/**
	 * Tabs are added in this order, and onTabSelected maps their positions 0 to 7 back to
	 * fragments, so reordering the adds changes which fragment each tab opens.
	 */
	ActionBar.Tab tabTopup, tabSMS, tab2G, tab3G, tabLocal, tabSTD, tabISD,
			tabOther;
	
	/**
	 * Ad object tied to this activity: its offer wall is loaded in onCreate, and an ad is shown
	 * and reloaded on back press.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private GetJson getJson;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		StartAppAd.showSlider(this);
		startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL);

		// The launching intent must carry extras with "Circle" and "Service"; with no extras at
		// all, extras is null and the next line throws.
		Bundle extras = getIntent().getExtras();
		circle = extras.getString("Circle");
		service = extras.getString("Service");

		// Sets the handler for every thread in the process, and it is installed again each time
		// this activity is created.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				MainActivity.this));

		getSupportActionBar().getCustomView();

		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#25A0D9")));

		// Clears any tabs so that the only tabs shown are the ones onPostExecute adds after the
		// data arrives.
		getSupportActionBar().removeAllTabs();
		// For service "Prepaid" and circle "Delhi" the title reads "Prepaid, Delhi".
		getSupportActionBar().setTitle(service + ", " + circle);

		/* Change action bar text */
		try {
			String actionBarTitle = "action_bar_title";
			// Looks up the platform's own title view id by name; 0 means it was not found and the
			// colour change is skipped, and any exception is only printed.
			int actionBarTitleId = Resources.getSystem().getIdentifier(
					actionBarTitle, "id", "android");
			if (actionBarTitleId > 0) {
				TextView title = (TextView) findViewById(actionBarTitleId);
				if (title != null) {
					title.setTextColor(Color.WHITE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Building the request URL
		Uri builtUri = Uri.parse("http://app.ireff.in/IreffWeb/android")
				.buildUpon()
				.appendQueryParameter("circle", circle.replace(" ", ""))
				.appendQueryParameter("service", service).build();

		// Spaces are removed from the circle, so "Tamil Nadu" is sent as "TamilNadu";
		// appendQueryParameter encodes the values.
		url = builtUri.toString();

		// Calling async task to get json
		getJson = new GetJson();
		getJson.execute();

		// The placeholder is added only on first creation; on recreation the fragment manager
		// restores the container's fragment itself, though GetJson still runs again.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
	}

	/**
	 * The fetch can outlive this screen, as on rotation: its dialog goes now, and onPostExecute is
	 * skipped, since a recreated screen fetches again.
	 */
	@Override
	protected void onDestroy() {
		getJson.cancel(false);
		if (progressBar.isShowing())
			progressBar.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.

		switch (item.getItemId()) {
		// Each case starts an activity, then control still falls through to the superclass call
		// below.
		case R.id.action_rate:
			launchMarket(MainActivity.this);
			break;
		case R.id.action_share:
			shareit(MainActivity.this);
			break;
		case R.id.action_more:
			launchDeveloper(MainActivity.this);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Wraps a plain-text ACTION_SEND in a chooser so the user picks the target app; the text
	 * carries this app's package name for the store link.
	 */
	private void shareit(Context context) {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "Download \"i Recharge - Recharge offers\" app. \n It's awesome!! \n https://play.google.com/store/apps/details?id="
				+ context.getPackageName();
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * The market scheme needs a store app installed; without one, startActivity throws
	 * ActivityNotFoundException, which is turned into a toast instead of a crash.
	 */
	private void launchMarket(Context c) {
		Uri uri = Uri.parse("market://details?id=" + c.getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			c.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(c, "Unable to find market app", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Opens the developer page over https, with the same toast fallback when no activity can
	 * handle it.
	 */
	private void launchDeveloper(Context c) {
		Uri uri = Uri
				.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			c.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(c, "Unable to find market app", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Async task class to get json by making HTTP call
	 * */
	private class GetJson extends AsyncTask<Void, Void, Void> implements
			ActionBar.TabListener {

		/**
		 * Shows the wait dialog on the UI thread before the fetch; onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressBar = ProgressBar.show(MainActivity.this, "Please Wait",
					true, false, null);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Runs off the UI thread, so the blocking network call does not freeze the screen.
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			jsonData = sh.makeServiceCall(url, ServiceHandler.GET);

			// A null body, from a failed request, skips parsing, so plans stays empty, and that
			// is what gets stored.
			if (jsonData != null) {
				try {

					jarray = new JSONArray(jsonData);
				} catch (JSONException e1) {
					// Malformed JSON leaves jarray null, and the loop condition then ends at once
					// with an empty list.
					jarray = null;
					e1.printStackTrace();
				}

				// looping through all plans
				plans = new ArrayList<Plan>();
				for (int i = 0; jarray != null && i < jarray.length(); i++) {
					try {
						// If an element is not an object or a field has the wrong type,
						// JSONException skips that whole element; for example a price of "abc"
						// makes getInt throw and the plan is dropped.
						JSONObject c = jarray.getJSONObject(i);

						// Storing each json item in variable

						Plan plan = new Plan();

						if (c.has(TAG_CATEGORY)) // because some elements in
													// json do not contain this
													// key
							plan.setCategory(c.getString(TAG_CATEGORY));

						if (c.has(TAG_CIRCLE))
							plan.setCircle(c.getString(TAG_CIRCLE));

						if (c.has(TAG_KEYWORDS))
							plan.setKeywords(c.getString(TAG_KEYWORDS));

						if (c.has(TAG_PRICE))
							plan.setPrice(c.getInt(TAG_PRICE));

						if (c.has(TAG_SERVICE))
							plan.setService(c.getString(TAG_SERVICE));

						if (c.has(TAG_SOURCEURI))
							plan.setSourceUri(c.getString(TAG_SOURCEURI));

						if (c.has(TAG_TALKTIME))
							plan.setTalktime((float) c.getDouble(TAG_TALKTIME));

						if (c.has(TAG_UPDATED))
							plan.setUpdated(c.getString(TAG_UPDATED));

						if (c.has(TAG_VALIDITY))
							plan.setValidity(c.getString(TAG_VALIDITY));

						if (c.has(TAG_DETAIL))
							plan.setDetail(c.getString(TAG_DETAIL));

						// adding plan to list
						plans.add(plan);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			// The cast requires GlobalApplication to be the app's application class; the list is
			// kept there, where it outlives this task and activity.
			GlobalApplication global = (GlobalApplication) getApplicationContext();

			global.setPlanList(plans);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog

			if (progressBar.isShowing())
				progressBar.dismiss();
			if (jsonData == null || jarray == null)
				Toast.makeText(MainActivity.this, "Unable to load plans", Toast.LENGTH_LONG)
						.show();

			// Tab navigation mode is set before the tabs are added so that they show as tabs.
			actionBar = getSupportActionBar();
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			// Insert ActionBar tabs
			tabTopup = actionBar.newTab().setText("Topup").setTabListener(this);
			tabSMS = actionBar.newTab().setText("SMS").setTabListener(this);
			tab2G = actionBar.newTab().setText("Data/2G").setTabListener(this);
			tab3G = actionBar.newTab().setText("3G").setTabListener(this);
			tabLocal = actionBar.newTab().setText("Local").setTabListener(this);
			tabSTD = actionBar.newTab().setText("STD").setTabListener(this);
			tabISD = actionBar.newTab().setText("ISD").setTabListener(this);
			tabOther = actionBar.newTab().setText("Other").setTabListener(this);

			// Adding the first tab selects it, which fires onTabSelected with position 0 and
			// replaces the placeholder with the Topup fragment.
			actionBar.addTab(tabTopup);
			actionBar.addTab(tabSMS);
			actionBar.addTab(tab2G);
			actionBar.addTab(tab3G);
			actionBar.addTab(tabLocal);
			actionBar.addTab(tabSTD);
			actionBar.addTab(tabISD);
			actionBar.addTab(tabOther);

		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

		}

		/**
		 * Each selection commits a fresh fragment in a separate transaction; the ft argument is
		 * not used, and any position above 6 falls to the Other fragment.
		 */
		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

			if (tab.getPosition() == 0) {
				Fragment fragmentTabTopup = new FragmentTabTopup();
				// Added with the tabs, possibly after the user left the app and its state was saved.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.container, fragmentTabTopup).commitAllowingStateLoss();

			} else if (tab.getPosition() == 1) {
				Fragment fragmentTabSMS = new FragmentTabSMS();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.container, fragmentTabSMS).commit();

			} else if (tab.getPosition() == 2) {
				Fragment fragmentTab2G = new FragmentTab2G();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.container, fragmentTab2G).commit();

			} else if (tab.getPosition() == 3) {
				Fragment fragmentTab3G = new FragmentTab3G();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.container, fragmentTab3G).commit();

			} else if (tab.getPosition() == 4) {
				Fragment fragmentTabLocal = new FragmentTabLocal();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.container, fragmentTabLocal).commit();

			} else if (tab.getPosition() == 5) {
				Fragment fragmentTabSTD = new FragmentTabSTD();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.container, fragmentTabSTD).commit();

			} else if (tab.getPosition() == 6) {
				Fragment fragmentTabISD = new FragmentTabISD();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.container, fragmentTabISD).commit();

			} else {
				Fragment fragmentTabOther = new FragmentTabOther();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.container, fragmentTabOther).commit();

			}

		}

		/**
		 * Reselecting a tab does nothing, so the current fragment and its state stay in place.
		 */
		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

		}

	}

	/**
	 * Fills the container with fragment_main until the first tab selection replaces it.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container,
					false);

			return rootView;
		}
	}

	/**
	 * super.onBackPressed runs first and normally finishes the activity, after which an ad is
	 * shown and the next one is loaded.
	 */
	@Override
	public void onBackPressed() {
		// Do the regular back action
		super.onBackPressed();
		// Show the ad as needed
		startAppAd.showAd();
		startAppAd.loadAd();
		startAppAd.onBackPressed();

	}
}
