/*
 * Shows one plan's details passed in as string extras and offers rate, share and developer-page
 * actions from the menu. onCreate reads the extras and either fills each title and value pair or
 * hides both. It also builds a share subject and body from the same values. The menu handlers open
 * the store or the system share chooser, falling back to a toast when no app can handle the link.
 * onResume re-initializes the +1 button whenever the activity regains focus.
 */
package com.renmeno.irecharge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.plus.PlusOneButton;
import com.startapp.android.publish.StartAppAd;

public class DetailActivity extends ActionBarActivity {
	private TextView txtPrice,txtValidityData,txtTalktime,txtUpdated,txtDetail;
	private TextView txtDescTitle,txtUpdateTitle,txtTalkTitle,txtValidityTitle,txtPriceTitle;
	private String circle,service,detail,price,talktime,updated,validity;
	private ActionBar ab;
	/**
	 * Link given to the +1 button each time it is initialized in onResume.
	 */
	private static final String URL = "https://market.android.com/details?id=com.renmeno.irecharge";
	PlusOneButton mPlusOneButton; // Plus One button
	/**
	 * Request code the +1 button uses when it starts an activity for a result.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	/**
	 * Created with this activity at construction; onCreate then shows the slider and loads an
	 * offerwall ad into it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Built up in onCreate from the fields that are present; shareSubject is set from service and
	 * circle.
	 */
	private String shareBody = "";
	private String shareSubject = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail2);
		StartAppAd.showSlider(this);
		startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL);
		mPlusOneButton =  (PlusOneButton)findViewById(R.id.plus_one_button);
		ActionBar ab = getSupportActionBar();

		ab.getCustomView();

		// Set the ActionBar's background
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#25A0D9")));

		// Every extra is read as a string, and getExtras() must return a bundle here. Absent
		// optional values are expected as the literal text "null", which the checks below compare
		// against.
		circle = getIntent().getExtras().getString("Circle");
		service = getIntent().getExtras().getString("Service");
		detail = getIntent().getExtras().getString("Detail");
		price = getIntent().getExtras().getString("Price");
		talktime = getIntent().getExtras().getString("Talktime");
		updated = getIntent().getExtras().getString("Updated");
		validity = getIntent().getExtras().getString("Validity");
		txtPrice = (TextView)findViewById(R.id.textPrice);
		txtValidityData = (TextView)findViewById(R.id.textValidityData);
		txtTalktime = (TextView)findViewById(R.id.textTalktime);
		txtDetail = (TextView)findViewById(R.id.textDetail);
		txtUpdated = (TextView)findViewById(R.id.textUpdatedData);
		txtDescTitle = (TextView)findViewById(R.id.textDescTitle);
		txtValidityTitle = (TextView)findViewById(R.id.textValidityTitle);
		txtTalkTitle = (TextView)findViewById(R.id.textTaltimeTitle);
		txtUpdateTitle = (TextView)findViewById(R.id.textUpdateTitle);
		txtPriceTitle = (TextView)findViewById(R.id.textPriceTitle);
		
		// The title shows the service, then the circle, separated by a comma.
		getSupportActionBar().setTitle(service+", "+circle);
		Typeface face = Typeface.createFromAsset(getAssets(),
                "Rupee_Foradian.ttf");
		txtPriceTitle.setText("Price :");
		txtPrice.setTypeface(face);
		txtPrice.setText(getResources().getString(R.string.rs)+" "+price);
		// The share text starts with the price and gains a line for each optional field shown,
		// e.g. price 199 and validity 28 days give "\nPrice :199 Rs\nValidity :28 days".
		shareBody = "\nPrice :"+price+" Rs";
		// Each optional field is compared with the text "null"; when it matches, both its title
		// and its value are hidden with GONE.
		if(!validity.equals("null"))
		{
			txtValidityTitle.setText("Validity :");
			txtValidityData.setText(validity);
			shareBody = shareBody + "\n"+"Validity :"+validity;
		}
		else
		{
			txtValidityTitle.setVisibility(View.GONE);
			txtValidityData.setVisibility(View.GONE);
		}
		if(!talktime.equals("null"))
		{
			txtTalktime.setTypeface(face);
			// Talktime gets the same R.string.rs prefix and asset font as the price.
			txtTalktime.setText(getResources().getString(R.string.rs)+" " + talktime);
			shareBody = shareBody + "\n"+"Talktime : "+talktime+" Rs";
		}
		else
		{
			txtTalkTitle.setVisibility(View.GONE);
			txtTalktime.setVisibility(View.GONE);
		}
		if(!detail.equals("null"))
		{
			txtDescTitle.setText("Description :");
			txtDetail.setText(detail);
			shareBody = shareBody + "\n"+detail;
		}
		else
		{
			txtDescTitle.setVisibility(View.GONE);
			txtDetail.setVisibility(View.GONE);
		}
		if(!updated.equals("null"))
		{
			txtUpdateTitle.setText("Updated :");
			// Only the text before the first space is shown, so a value holding a date and then a
			// time keeps just the date part.
			String[] temp = updated.split(" ");
			txtUpdated.setText(temp[0]);
		}
		else
		{
			txtUpdateTitle.setVisibility(View.GONE);
			txtUpdated.setVisibility(View.GONE);
		}
		
		shareSubject = service+", "+circle;
		/* make the system action bar title white */
		try
		{
			// getIdentifier returns 0 when the framework has no such id. findViewById can still
			// return null when the bar draws its title elsewhere, so both are checked before
			// recoloring.
			int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
			if (actionBarTitleId > 0) {
				TextView title = (TextView) findViewById(actionBarTitleId);
				if (title != null) {
					title.setTextColor(Color.WHITE);
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Each handled item runs its action and then falls through to the superclass, whose result is
	 * returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_rate:
			launchMarket(this);
			break;
		case R.id.action_share: 
			shareit(this);
			break;
		case R.id.action_more: 
			launchDeveloper(this);
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Sends a plain-text app link, built from the package name, through the system chooser titled
	 * "Share via".
	 */
	private void shareit(Context context)
	{

		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "Download \"i Recharge - Recharge offers\" app. \n It's awesome!! \n https://play.google.com/store/apps/details?id=" + context.getPackageName();
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * The market: link needs an installed store app; without one startActivity throws
	 * ActivityNotFoundException and a long toast is shown instead.
	 */
	private void launchMarket(Context context) {
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "Unable to find market app", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens the developer page over https, with the same toast fallback when nothing can handle
	 * it.
	 */
	private void launchDeveloper(Context context) {
		Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "Unable to find market app", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refresh the state of the +1 button each time the activity receives focus.
		mPlusOneButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
	}
}
