/*
 * Stand-in for Google Play services' +1 button, which can't be had here: a plain button reading
 * "+1". initialize only logs the link it is given.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

public class PlusOneButton extends Button {

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("+1");
	}

	public void initialize(String url, int requestCode) {
		Log.i("PlusOneButton", "initialize " + url + " " + requestCode);
	}
}
