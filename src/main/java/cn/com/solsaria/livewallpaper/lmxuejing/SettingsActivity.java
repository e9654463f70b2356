/*
 * Preference screen whose options stay locked until a stored "isActive" flag is set, and that flag
 * is bought with 100 points from the AppConnect points wall. Two static fields serve as readiness
 * signals filled in later by callbacks and a thread. gold stays -100 until getUpdatePoints or
 * getUpdatePointsFailed answers. istest stays -200 until the background isTest check stores 200
 * (marker found) or 300. onPreferenceTreeClick reads both: with no network or an unfinished check
 * it unticks the box and asks for a retry, with the marker present it lets the click through, and
 * otherwise it offers activation or the offer wall.
 */
package cn.com.solsaria.livewallpaper.lmxuejing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.mt.airad.AirAD;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

public class SettingsActivity extends PreferenceActivity implements
		UpdatePointsNotifier {
	boolean fromGotoActive = false;
	boolean fromGotoMoreActive = false;
	private AirAD ad;
	static {
		AirAD.setGlobalParameter("YOUR_AIRAD_APP_ID", 20.0);
	}

	/**
	 * Current point balance, or -100 while a balance request is outstanding; reset in onCreate and
	 * onResume and written by the UpdatePointsNotifier callbacks.
	 */
	static int gold;
	/**
	 * -200 while the check started in onCreate is running, 200 if isTest returned true, 300
	 * otherwise.
	 */
	static int istest;
	SharedPreferences preferences = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		AppConnect.getInstance(this);
		gold = -100;
		ad = new AirAD(this, 11, 1);
		istest = -200;
		new Thread() {
			public void run() {
				// isTest blocks on the network, so it runs off the UI thread; until it returns,
				// clicks see -200 and are refused with the retry toast.
				if (MainActivity.isTest()) {
					istest = 200;
				} else {
					istest = 300;
				}
			};
		}.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConnect.getInstance(this).finalize();
		if (ad != null) {
			ad.destory();
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		gold = -100;
		// The balance arrives later through getUpdatePoints or getUpdatePointsFailed, which is why
		// gold is first reset to -100 to mark it unknown; doing this on every resume re-fetches
		// the balance when the user comes back to this screen.
		AppConnect.getInstance(this).getPoints(this);
	}

	/* Invoked when the activity enter background */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		SharedPreferences _settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// When already active, all gating below is skipped and the click is handled normally by
		// the superclass.
		boolean isActive = _settings.getBoolean("isActive", false); // 获取设置项中的激活信息
		if (!isActive) {
			// Each preference reaching this method is cast to CheckBoxPreference, so the settings
			// XML must contain only check boxes or the cast throws; unticking leaves the locked
			// option off.
			if (!isNetworkConnected(this)) {
				Toast.makeText(this, "请检查您的网络连接是否正常", Toast.LENGTH_LONG)
						.show();
				((CheckBoxPreference) preference).setChecked(false);
				return super.onPreferenceTreeClick(preferenceScreen, preference);
			}
			// With the marker present the click passes even though isActive is false; a value of
			// 300 falls through to the activation path below.
			if (istest == 200) {
				return super.onPreferenceTreeClick(preferenceScreen, preference);
			} else if (istest == -200) {
				Toast.makeText(this, "设置准备中，请两秒后重试。", Toast.LENGTH_LONG)
						.show();
				((CheckBoxPreference) preference).setChecked(false);
				return super.onPreferenceTreeClick(preferenceScreen, preference);
			}
		}
		isActive = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("isActive", false);
		if (isActive) {

		} else { // 没有打开激活选择
			((CheckBoxPreference) preference).setChecked(false);
			// -100 means the points request from onResume has not answered yet; a failed request
			// leaves 0, which reaches the dialog and then the under-100 branch.
			if (gold == -100) {
				Toast.makeText(this, "设置准备中，请两秒后重试。", Toast.LENGTH_LONG)
						.show();
				return super.onPreferenceTreeClick(preferenceScreen, preference);
			}
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle("开启提示");
			b.setMessage("您还未激活软件设置，激活后可以自由选择壁纸背景和使用所有软件设置，赶快激活吧，激活只需100积分。您现有积分数为："
					+ gold);
			b.setPositiveButton("开启", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// gold is read when the button is pressed, not when the dialog was built, so a
					// balance that arrives in between is used. Example: gold 80 shows the
					// shortfall dialog; gold 120 spends 100 and sets isActive.
					if (gold < 100) {
						AlertDialog.Builder bb = new AlertDialog.Builder(SettingsActivity.this);
						bb.setTitle("提示");
						bb.setMessage("您的积分不足100，开启失败。");
						bb.setPositiveButton("免费获得100积分",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										AppConnect
												.getInstance(
														SettingsActivity.this)
												.showOffers(
														SettingsActivity.this);
										MobclickAgent.onEvent(
												SettingsActivity.this,
												"IntoList", "beidong");
										Toast.makeText(
												SettingsActivity.this,
												"免费下载推荐的精华应用[安装]并[至少使用一次]即可获得相应积分.",
												Toast.LENGTH_LONG).show();
									}
								});
						bb.create().show();
					} else {
						AppConnect.getInstance(SettingsActivity.this)
								.spendPoints(100, SettingsActivity.this);
						Toast.makeText(SettingsActivity.this, "恭喜您成功开启该设置，祝您愉快.",
								Toast.LENGTH_LONG).show();
						// commit writes synchronously, so the next click's read of isActive
						// already sees true.
						PreferenceManager.getDefaultSharedPreferences(
								SettingsActivity.this)
								.edit()
								.putBoolean("isActive", true).commit(); // 成功后更改激活状态
						MobclickAgent.onEvent(SettingsActivity.this,
								"ActiveSettings");
					}
				}
			});
			b.setNegativeButton("免费得积分", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					AppConnect.getInstance(SettingsActivity.this).showOffers(
							SettingsActivity.this);
					MobclickAgent.onEvent(SettingsActivity.this, "IntoList",
							"zhudong");
					Toast.makeText(SettingsActivity.this,
							"免费下载推荐的精华应用[安装]并[至少使用一次]即可获得相应积分.",
							Toast.LENGTH_LONG).show();

				}
			});
			b.create().show();
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	/**
	 * Replaces the -100 placeholder with the real balance, which unblocks the activation dialog.
	 */
	public void getUpdatePoints(String currencyName, int points) {
		// points 返回您当前的积分。
		gold = points;
	}

	public void getUpdatePointsFailed(String error) {
		// A failed query counts as a zero balance, so activation goes on to the
		// insufficient-points dialog instead of the retry toast.
		gold = 0;
	}

	/**
	 * Caches the default shared preferences on the first call; later calls return that same cached
	 * instance.
	 */
	public SharedPreferences getPreferences() {
		if (preferences != null)
			return preferences;
		getPreferenceManager();
		preferences = PreferenceManager
				.getDefaultSharedPreferences(SettingsActivity.this);
		return preferences;

	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// With no active network the result is false; otherwise the availability of that network
		// decides.
		return ni != null ? ni.isAvailable() : false;
	}

}
