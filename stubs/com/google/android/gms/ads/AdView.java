// Stand-in for the AdMob SDK's banner: an empty view whose loadAd logs the request and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	String adUnitId;
	AdSize adSize;

	public AdView(Context context) { super(context); }
	public void setAdUnitId(String id) { adUnitId = id; }
	public void setAdSize(AdSize size) { adSize = size; }
	public void loadAd(AdRequest request) { Log.d("Ads", "loadAd " + adUnitId + " " + adSize); }
}
