/*
 * Exercises SettingsActivity's paid unlock: a tap on the first list item passes a network check
 * and a readiness check, then either prompts with the points balance and leads to the offer wall,
 * or spends points and persists the unlock. The state involved is shared: the static fields istest
 * and gold, which the activity's own thread and the tests both write; the AppConnect singleton,
 * whose private balance one test sets by reflection; and the default SharedPreferences. The
 * @Before method waits for istest to leave -200 before any test runs.
 */
package cn.com.solsaria.livewallpaper.lmxuejing;

import static cn.com.solsaria.livewallpaper.lmxuejing.MainActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.waps.AppConnect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	/**
	 * setup() creates the activity and with it the thread that later sets istest.
	 */
	SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(settings);
	/**
	 * This box is item 0 in the list that click() taps.
	 */
	CheckBoxPreference huaping = (CheckBoxPreference) settings.findPreference("huaping");

	/* 等设置线程判完 isTest()。 */
	@Before
	public void waitForTestSwitch() throws InterruptedException {
		// Polls at most 100 × 50 ms = 5 s; the first test then expects 300.
		for (int i = 0; i < 100 && SettingsActivity.istest == -200; i++) {
			Thread.sleep(50);
		}
	}

	/* 像用户那样点列表里第 position 项（0 是 huaping）。 */
	void click(int position) {
		// The tap passes a null view and id 0. Idling the main looper runs the dialogs and toasts
		// the click posted, so the asserts that follow can see them.
		settings.getListView().performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the dialog the press opened, or the same dialog if no new one appeared.
	 */
	AlertDialog pressOnLatestDialog(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void setNetwork(NetworkInfo network) {
		ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Passing null leaves the activity with no active network.
		shadowOf(cm).setActiveNetworkInfo(network);
	}

	@Test
	public void showsTheSettingsAndAsksForTheBalance() {
		assertEquals(6, settings.getPreferenceScreen().getPreferenceCount());
		assertFalse(settings.findPreference("choosebbg").isEnabled());
		assertFalse(settings.findPreference("updatetime").isEnabled());
		// 0 comes from AppConnect, whose points field starts at 0 and which the activity queries
		// on creation.
		assertEquals(0, SettingsActivity.gold);
		assertEquals(300, SettingsActivity.istest);
	}

	@Test
	public void gateWithoutNetworkOrBeforeReadySaysSoAndLeavesTheBoxOff() {
		setNetwork(null);
		click(0);
		assertEquals("请检查您的网络连接是否正常", ShadowToast.getTextOfLatestToast());
		assertFalse(huaping.isChecked());

		setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Forcing -200 makes the activity look not ready. Later, restoring 300 but setting gold to
		// -100 hits the same toast, so each flag blocks the tap on its own.
		SettingsActivity.istest = -200;
		click(0);
		assertEquals("设置准备中，请两秒后重试。", ShadowToast.getTextOfLatestToast());
		assertFalse(huaping.isChecked());
		SettingsActivity.istest = 300;
		SettingsActivity.gold = -100;
		// The reset makes sure the next assert sees a newly posted toast and not the one left from
		// the step before.
		ShadowToast.reset();
		click(0);
		assertEquals("设置准备中，请两秒后重试。", ShadowToast.getTextOfLatestToast());
		assertFalse(huaping.isChecked());
		// The box is neither checked on screen nor written to storage.
		assertFalse(stored.getBoolean("huaping", false));
	}

	@Test
	public void unpaidActivationShowsTheBalanceAndLeadsToTheOfferWall() {
		// With the environment's default network the check passes, and the tap reaches the balance
		// prompt instead of a toast.
		click(0);
		assertFalse(huaping.isChecked());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("开启提示", shadowOf(ask).getTitle());
		assertTrue(shadowOf(ask).getMessage().toString().endsWith("您现有积分数为：0"));

		// With a balance of 0, the positive button gives a failure dialog naming the 100-point
		// threshold. That dialog's positive button then opens the offer wall, logged with label
		// beidong.
		AlertDialog poor = pressOnLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("您的积分不足100，开启失败。", shadowOf(poor).getMessage());
		pressOnLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(logged("AppConnect", "showOffers"));
		assertTrue(logged("MobclickAgent", "onEvent IntoList beidong"));
		assertEquals("免费下载推荐的精华应用[安装]并[至少使用一次]即可获得相应积分.", ShadowToast.getTextOfLatestToast());

		// Item 1's dialog reaches the offer wall through its negative button instead, logged with
		// label zhudong, and still leaves isActive unset.
		click(1);
		pressOnLatestDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(logged("MobclickAgent", "onEvent IntoList zhudong"));
		assertFalse(stored.getBoolean("isActive", false));
	}

	@Test
	public void paidActivationSpendsPointsAndUnlocksTheSettings() throws Exception {
		// points is private with no setter, so reflection plants 100. getPoints(settings) then
		// hands that balance to the activity, which AppConnect calls back as its
		// UpdatePointsNotifier.
		Field points = AppConnect.class.getDeclaredField("points");
		points.setAccessible(true);
		points.setInt(AppConnect.getInstance(settings), 100);
		AppConnect.getInstance(settings).getPoints(settings);
		click(0);
		pressOnLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("恭喜您成功开启该设置，祝您愉快.", ShadowToast.getTextOfLatestToast());
		assertTrue(stored.getBoolean("isActive", false));
		assertTrue(logged("MobclickAgent", "onEvent ActiveSettings"));
		// Spending the 100 points leaves 100 − 100 = 0, which is reported back to the activity as
		// the new balance.
		assertEquals(0, SettingsActivity.gold);

		// Once isActive is stored, the same tap checks the box and persists it.
		click(0);
		assertTrue(huaping.isChecked());
		assertTrue(stored.getBoolean("huaping", false));
	}

	@Test
	public void networkIsConnectedOnlyWhenAvailable() {
		setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		// A network that is disconnected and not available counts as not connected; a connected,
		// available one counts as connected.
		assertFalse(SettingsActivity.isNetworkConnected(settings));
		setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(SettingsActivity.isNetworkConnected(settings));
	}
}
