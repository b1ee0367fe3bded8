/*
 * Checks that the package's launcher entry is HomeActivity, and that its button starts
 * MainActivity with the selected texts of the two spinners as the Circle and Service extras.
 */
package com.renmeno.irecharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void theButtonOpensThePlansForTheChosenCircleAndService() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.renmeno.irecharge");
		// The launch intent must name HomeActivity, so this also checks the manifest's launcher
		// entry.
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		// Position 7 of the circle list and position 1 of the service list must read as the texts
		// asserted below, so reordering either string array breaks this test.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		((Spinner) home.findViewById(R.id.spinCircle)).setSelection(7);
		((Spinner) home.findViewById(R.id.spinService)).setSelection(1);
		home.findViewById(R.id.btnShowPlans).performClick();

		// getNextStartedActivity returns the intent that the click passed to startActivity,
		// without launching it.
		Intent plans = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), plans.getComponent().getClassName());
		assertEquals("Tamil Nadu", plans.getStringExtra("Circle"));
		assertEquals("BSNL", plans.getStringExtra("Service"));
	}
}
