/*
 * Robolectric tests that drive the Block activity through its lifecycle and check the results from
 * outside. They read the window flags, the content view tree, the receivers registered on the
 * application, and the messages logged under the "Cocos2d-x" and "Ads" tags. Log and receiver
 * counts add up over every activity a test builds.
 */
package com.bralarel.block;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BlockTest {
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Counts exact message matches under the "Cocos2d-x" tag, so two "music playing" lines give 2.
	 */
	static int count(String line) {
		return Collections.frequency(ShadowLog.getLogsForTag("Cocos2d-x").stream().map(l -> l.msg).collect(Collectors.toList()), line);
	}

	/**
	 * Counts registered receivers whose filter includes ACTION_USER_PRESENT, to show that one is
	 * added and later removed.
	 */
	int receivers() {
		return (int) shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.intentFilter.hasAction(Intent.ACTION_USER_PRESENT)).count();
	}

	@Test
	public void launchKeepsScreenOnAndShowsBannerOverGame() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.bralarel.block");
		// The launcher intent for the package must resolve to Block itself.
		assertEquals(Block.class.getName(), launch.getComponent().getClassName());
		Block block = Robolectric.buildActivity(Block.class, launch).setup().get();
		// A nonzero AND means FLAG_KEEP_SCREEN_ON is set.
		assertNotEquals(0, block.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ViewGroup content = block.findViewById(android.R.id.content);
		// Child 0 is the game view set by Cocos2dxActivity.onCreate, and child 1 is the banner
		// overlay on top of it.
		RelativeLayout overlay = (RelativeLayout) content.getChildAt(1);
		assertEquals(2, content.getChildCount());
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, overlay.getGravity());
		assertSame(Block.adView, overlay.getChildAt(0));
		// AdView.loadAd logs "loadAd", then the unit id, then the size.
		assertEquals("loadAd " + block.ADMOB_ID + " BANNER", ShadowLog.getLogsForTag("Ads").get(0).msg);
	}

	@Test
	public void soundFollowsRingerAtStart() {
		AudioManager audio = app.getSystemService(AudioManager.class);
		Robolectric.buildActivity(Block.class).setup();
		assertEquals(1, count("sound on"));
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// A second activity is built after the ringer is set to silent, so it alone logs "sound
		// off".
		Robolectric.buildActivity(Block.class).setup();
		assertEquals(1, count("sound off"));
	}

	@Test
	public void leavingPausesGameAndMusic() {
		Robolectric.buildActivity(Block.class).setup().pause();
		assertEquals(1, count("game paused"));
		assertEquals(1, count("music paused"));
	}

	@Test
	public void returnResumesMusicOnceUnlocked() {
		ActivityController<Block> c = Robolectric.buildActivity(Block.class).setup();
		assertEquals(1, count("music playing"));
		// Makes the keyguard report restricted input, so each resume waits for unlock instead of
		// restarting music.
		shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
		c.pause().resume().pause().resume();
		assertEquals(1, count("music playing"));
		// Two resumes while locked still leave exactly one receiver registered.
		assertEquals(1, receivers());
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		// Idling the main looper delivers the broadcast before the counts are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, count("music playing"));
		assertEquals(0, receivers());
	}

	@Test
	public void focusAfterPauseResumesGameOnce() {
		ActivityController<Block> c = Robolectric.buildActivity(Block.class).setup();
		c.windowFocusChanged(true);
		// Gaining focus without a prior pause does not log "game running".
		assertEquals(0, count("game running"));
		c.pause().resume().windowFocusChanged(true).windowFocusChanged(true);
		assertEquals(1, count("game running"));
	}

	@Test
	public void closingEndsGame() {
		Robolectric.buildActivity(Block.class).setup().pause().stop().destroy();
		assertEquals(1, count("game ended"));
	}
}
