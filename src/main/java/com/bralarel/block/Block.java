/*
 * Runs a Cocos2d-x game activity that loads the native library "game" when the class initializes,
 * shows a bottom-centered AdMob banner over the game, and passes lifecycle events to native calls.
 * Pausing stops both game and music and sets bPaused. Music comes back in onResume, or, if the
 * keyguard is up, only after unlock through a one-shot USER_PRESENT receiver. The game itself
 * resumes only when the window regains focus, and onStart maps the ringer mode to sound mute on or
 * off.
 */
package com.bralarel.block;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Block extends Cocos2dxActivity {
	static Activity me;
	static AdView adView;
	
	ScreenUnlockReceiver scrUnlockReceiver = null;
	/**
	 * Registered only from onResume while the keyguard is active; on the first unlock broadcast it
	 * resumes music, unregisters itself and clears the field, so onResume and onDestroy will not
	 * unregister it a second time.
	 */
	private class ScreenUnlockReceiver extends BroadcastReceiver{
		@Override
		public void onReceive( Context c, Intent i)
		{
			if( i.getAction().equals(Intent.ACTION_USER_PRESENT)) 
			{
				myResume();
				if( null != scrUnlockReceiver)
				{
					unregisterReceiver( scrUnlockReceiver);
					scrUnlockReceiver = null;
				}
			}
		}
	}

	/**
	 * Set by onPause and cleared by onWindowFocusChanged, so NativeGameResume runs once per pause,
	 * on the first focus gain after it.
	 */
	boolean bPaused = false;
	
	//admob
	final String ADMOB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private static final String AD_UNIT_ID ="ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		me = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AdBannerCreate();
	}
		
	private void AdBannerCreate()
	{
		adView = new AdView(this);
		adView.setAdUnitId(ADMOB_ID);
		adView.setAdSize(AdSize.BANNER);


		// Any exception while building the layout or requesting the ad is swallowed, so the game
		// still starts, without a banner, instead of onCreate failing.
		try
		{
			ViewGroup.LayoutParams  adParams  = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// This layout fills the screen on top of the game view, and its gravity pins the
			// wrap-content banner to the bottom center.
			RelativeLayout admob = new RelativeLayout(this);
			
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			
			admob.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			adView.setLayoutParams(adParams);
			admob.addView(adView);
			addContentView(admob, rlp);
			
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

		} catch (Exception ex) {

		}
	}
		
	private native int NativeMusicPause ();
	private native int NativeMusicResume ();
	private native int NativeSoundMuteOn ();
	private native int NativeSoundMuteOff ();
	private native int NativeGamePause ();
	private native int NativeGameResume ();
	private native int NativeGameExit ();


	public void myResume ()
	{
		NativeMusicResume ();
	}
		
	public void onWindowFocusChanged (boolean hasFocus)
	{
		if(hasFocus)
		{
			Log.d("Cocos2d-x","onWindowFocusChanged : TRUE");
			if( bPaused)
			{
				bPaused = false;
				NativeGameResume ();
			}
		}
		else
		{
			Log.d("Cocos2d-x","onWindowFocusChanged : FALSE");
		}
	}
		
	protected void onResume ()
	{
		super.onResume ();
		KeyguardManager km = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		if( km.inKeyguardRestrictedInputMode())
		{
			// screen is locked: resume music only once the user unlocks
			Log.d("Cocos2d-x","onResume - Lock Screen true");
			IntentFilter unlockReceiverfilter = new IntentFilter();
			unlockReceiverfilter.addAction(Intent.ACTION_USER_PRESENT);
		    // A receiver left from an earlier locked resume is unregistered first, so at most one
		    // is ever registered.
		    if( null != scrUnlockReceiver)
			{
				unregisterReceiver( scrUnlockReceiver);
				scrUnlockReceiver = null;
			}
			scrUnlockReceiver = new ScreenUnlockReceiver();
			registerReceiver( scrUnlockReceiver, unlockReceiverfilter);
		}
		else
		{
			myResume ();
			Log.d("Cocos2d-x","onResume()");
		}
	}
	
	protected void onPostResume()
	{
		super.onPostResume();
		Log.d("Cocos2d-x","onPostResume");
	}
	
	protected void onPause ()
	{
		super.onPause ();
		Log.d("Cocos2d-x","onPause()");
		NativeGamePause ();
		NativeMusicPause ();
		bPaused = true;
	}
	
	public void onStart() {
		super.onStart();
		
		AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		// Silent and vibrate modes both differ from RINGER_MODE_NORMAL, so either one mutes game
		// sound.
		if(audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL )
			NativeSoundMuteOn ();
		else
			NativeSoundMuteOff ();
	}
	
	public void onStop ()
	{
		super.onStop ();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Only a receiver still waiting for an unlock is unregistered here, since the receiver
		// clears the field after it fires.
		if( null != scrUnlockReceiver)
			unregisterReceiver( scrUnlockReceiver);
		NativeGameExit ();
	}

    static {
 	   // Runs once when the class loads, before any native method here can be called.
 	   Log.d("Cocos2d-x", "loadLibrary-before");
        System.loadLibrary("game");
        Log.d("Cocos2d-x", "loadLibrary-after");
    }
}
