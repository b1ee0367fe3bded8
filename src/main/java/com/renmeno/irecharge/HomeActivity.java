/*
 * The launcher screen: the user picks a circle and a service, and the button opens MainActivity
 * with them as the extras "Circle" and "Service". onCreate also hands the ad ids in AdDetails to
 * the ad SDK.
 */
package com.renmeno.irecharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Spinner;

import com.startapp.android.publish.StartAppSDK;

public class HomeActivity extends ActionBarActivity {

	private Spinner spinCircle, spinService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, AdDetails.DEVELOPER_ID, AdDetails.APP_ID);
		setContentView(R.layout.activity_home);

		// Both lists are filled from string-array resources by the layout.
		spinCircle = (Spinner) findViewById(R.id.spinCircle);
		spinService = (Spinner) findViewById(R.id.spinService);

		findViewById(R.id.btnShowPlans).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomeActivity.this, MainActivity.class);
				i.putExtra("Circle", spinCircle.getSelectedItem().toString());
				i.putExtra("Service", spinService.getSelectedItem().toString());
				startActivity(i);
			}
		});
	}
}
