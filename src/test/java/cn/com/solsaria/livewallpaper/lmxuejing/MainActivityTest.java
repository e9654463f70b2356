/*
 * Drives MainActivity under Robolectric and checks what it does through the messages the SDK
 * classes log, the intents it starts, its toasts and its dialogs. JUnit makes a new instance for
 * each test, so the field initializers give every test its own fully set-up activity. logged() is
 * the shared lookup over ShadowLog, and SettingsActivityTest reuses it. The launch test finishes
 * the lifecycle itself, then polls for a push-ad request that only shows up after a delay.
 */
package cn.com.solsaria.livewallpaper.lmxuejing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * setup() takes the activity through create, start and resume before any test body runs, so
	 * the launch-time log lines are already there.
	 */
	ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	MainActivity main = controller.get();

	/**
	 * Matches the whole message exactly under the given tag, not a prefix, and is true if any one
	 * entry matches.
	 */
	static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
	}

	@Test
	public void launchReportsOpensTheSdksAndAsksForAPushAd() throws InterruptedException {
		assertTrue(logged("MobclickAgent", "onError MainActivity"));
		assertTrue(logged("AppConnect", "setPushAudio false"));
		assertTrue(logged("AirAD", "create MainActivity"));
		assertTrue(logged("MobclickAgent", "onResume MainActivity"));
		controller.pause().stop().destroy();
		assertTrue(logged("MobclickAgent", "onPause MainActivity"));
		assertTrue(logged("AppConnect", "finalize"));
		assertTrue(logged("AirAD", "destory"));
		// Right after destroy the push request has not come yet; the loop then waits at most 200 ×
		// 100 ms = 20 s for it.
		assertFalse(logged("AppConnect", "getPushAd"));
		for (int i = 0; i < 200 && !logged("AppConnect", "getPushAd"); i++) {
			Thread.sleep(100); // 推送在 15 秒后
		}
		assertTrue(logged("AppConnect", "getPushAd"));
	}

	@Test
	public void applyOpensTheChooserOrSaysItIsNotSupported() {
		main.findViewById(R.id.shiyong).performClick();
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
				shadowOf(main).getNextStartedActivity().getAction());
		assertEquals("在列表中选择【浪漫雪景动态高清壁纸】", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());

		// A second activity is needed because the first click already finished main.
		MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With checkActivities(true), startActivity throws when nothing resolves the chooser
		// intent, which drives the activity into its unsupported branch: no activity started, a
		// different toast, and no finish.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		other.findViewById(R.id.shiyong).performClick();
		assertNull(shadowOf(other).getNextStartedActivity());
		assertEquals("您的手机不支持动态壁纸，无法使用，请先尝试壁纸设置。", ShadowToast.getTextOfLatestToast());
		assertFalse(other.isFinishing());
	}

	@Test
	public void settingsButtonOpensSettings() {
		main.findViewById(R.id.bu_setup).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void questionsButtonShowsTheAnswers() {
		main.findViewById(R.id.bu_dayi).performClick();
		assertEquals("使用疑问解答", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void feedbackButtonOpensTheFeedback() {
		main.findViewById(R.id.bu_fankui).performClick();
		assertTrue(logged("MobclickAgent", "openFeedbackActivity"));
	}

	@Test
	public void remoteTestSwitchIsOffWithoutTheControlFile() {
		// In the Robolectric environment the switch reads as off.
		assertFalse(MainActivity.isTest());
	}
}
