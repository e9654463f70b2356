/*
 * Launcher screen for the live wallpaper: it starts usage analytics, a points-wall connection and
 * a banner ad, then wires four buttons to the system live-wallpaper chooser, SettingsActivity, a
 * help dialog and a feedback screen. A background thread calls isTest, which downloads a remote
 * text file and reports whether it contains a marker string. Only when the marker is absent does
 * the thread wait 15 seconds and request a push ad. SettingsActivity calls the same isTest, so one
 * remote file steers both screens. The lifecycle callbacks pair onResume and onPause with the
 * analytics agent and release the points wall and banner in onDestroy.
 */
package cn.com.solsaria.livewallpaper.lmxuejing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.mt.airad.AirAD;
import com.waps.AppConnect;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends Activity {
	public static final boolean isOther = false;
	private AirAD ad;
	static {
		// Runs once when the class loads, before any instance exists, so the global parameter is
		// already set when onCreate constructs its AirAD.
		AirAD.setGlobalParameter("YOUR_AIRAD_APP_ID",20.0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests made
		// after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		//--------友盟统计
		MobclickAgent.onError(this);
		
		//---------万普积分墙
		AppConnect.getInstance(this);
		AppConnect.getInstance(this).setPushAudio(false);
		//-----------airaid
		ad = new AirAD(this, 11, 1);		
		//----------万普推送
		new Thread() {
			public void run() {
				// isTest does blocking network I/O, which is why it runs on this thread and not
				// the UI thread; the push ad is requested only when the marker was not found.
				if(!isTest()){
					try {
						// The 15-second wait starts only after isTest has returned; an interrupt
						// during the wait skips the push request.
						sleep(15000);
						AppConnect.getInstance(MainActivity.this).getPushAd();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
		Button shiyong = (Button) findViewById(R.id.shiyong);
		shiyong.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				try {					
					// The chooser is started by its action string; if no activity handles it,
					// startActivity throws ActivityNotFoundException and the fallback toast is
					// shown instead.
					startActivity(new Intent(
							"android.service.wallpaper.LIVE_WALLPAPER_CHOOSER"));
					Toast.makeText(MainActivity.this,
							"在列表中选择【浪漫雪景动态高清壁纸】", Toast.LENGTH_LONG)
							.show();
					// Reached only after the chooser launched, so this screen stays open when live
					// wallpapers are unsupported.
					finish();
				} catch (ActivityNotFoundException e1) {
					Toast.makeText(MainActivity.this,
							"您的手机不支持动态壁纸，无法使用，请先尝试壁纸设置。",
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {

				}

			}

		});
		Button setup = (Button) findViewById(R.id.bu_setup);
		setup.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, SettingsActivity.class);
				startActivity(i);

			}
		});
		Button dayi = (Button) findViewById(R.id.bu_dayi);
		dayi.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this);
				b.setTitle("使用疑问解答");
				b.setMessage("（1）本动态壁纸需要2.1或者更高且支持动态壁纸的系统才能使用。\n"
						+ "（2）如果您在桌面选择“壁纸”时没有“动态壁纸”的选项说明您的手机不支持动态壁纸\n"
						+ "（3）您可以在设置壁纸时对“浪漫雪景动态高清壁纸”进行设置，更方便的是直接进入这里选择“相关设置”进行个性化设置。\n"
						+ "（4）如锁屏后再解锁就回到系统默认壁纸则请在进程管理工具中将本应用设为忽略。\n"
						+ "（6）谢谢您的支持，也希望能得到您的理解和意见反馈。");
				b.setPositiveButton("确定", null);
				b.create().show();
			}
		});
		Button fankui = (Button) findViewById(R.id.bu_fankui);
		fankui.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				MobclickAgent.openFeedbackActivity(MainActivity.this);
			}
		});
	}
	 @Override
		protected void onDestroy() {
			super.onDestroy();
			AppConnect.getInstance(this).finalize();
			if(ad!=null){
				   ad.destory();
				  }
		}
	/* Invoked when the activity enter background */  
    protected void onPause() { 
        super.onPause();  
        MobclickAgent.onPause(this);
    }  
    /* Invoked when the activity enter foreground */  
    protected void onResume() {  
        super.onResume();    
        MobclickAgent.onResume(this);
    }  
	/**
	 * Returns true only if the file downloads and its lines, joined together, contain the marker;
	 * any failure, whether bad URL, timeout or read error, is printed and leaves the result false.
	 */
	protected static boolean isTest() {
		boolean b = false;
		InputStream input = null;
		try {
			URL url = new URL(
					"http://files.cnblogs.com/sampleuser/langmanxuejing_control_2.xml");
			HttpURLConnection httpurlconn = (HttpURLConnection) url
					.openConnection();
			// Both timeouts are 3000 ms, so an unreachable server fails within seconds and does
			// not hold the calling thread indefinitely.
			httpurlconn.setConnectTimeout(3000);
			httpurlconn.setReadTimeout(3000);
			httpurlconn.connect();
			input = httpurlconn.getInputStream();
			BufferedReader br = new
			  BufferedReader(new InputStreamReader(input)); 
			StringBuffer sb = new StringBuffer();
			String line = null; 
			while((line=br.readLine())!=null){ 
				sb.append(line); 
			}
        int pos=sb.toString().indexOf("[anzhuo_test]");
        if(pos>=0){
        	b=true;
        }
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs on every path; any exception from closing, including when no stream was
				// obtained, is printed and ignored, so the method still returns.
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return b;
	}
}
