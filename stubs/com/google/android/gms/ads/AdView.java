/*
 * Stand-in for the ad service's banner view, which is not served here. It serves no ad: it is an
 * empty view that takes no room, with only the members that Game calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		// Ignores the ad attributes the library reads.
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// No ad service here: nothing is loaded and nothing is shown
	}

}
