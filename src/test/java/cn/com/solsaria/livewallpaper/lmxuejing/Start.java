/*
 * Launches MainActivity the way a launcher would and prints the labels of its four buttons. It
 * then attaches the wallpaper engine to a 480×800 bitmap through WallpaperHost, shows it, lets 300
 * ms of main-looper time pass so frames get drawn, and writes the frame to a PNG together with its
 * centre colour. NATIVE graphics mode is what makes drawing into the bitmap produce real pixels.
 */
package cn.com.solsaria.livewallpaper.lmxuejing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/* 启动器：Robolectric 代替 Android，像桌面那样打开 MainActivity，再像壁纸宿主那样显示 YDMNliveWallpaper。 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		for (int id : new int[] { R.id.shiyong, R.id.bu_setup, R.id.bu_dayi, R.id.bu_fankui }) {
			System.out.println("按钮：" + ((Button) main.findViewById(id)).getText());
		}
		Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		YDMNliveWallpaper.MyEngine engine = WallpaperHost.attach(frame);
		engine.onVisibilityChanged(true);
		// At the engine's 30 ms tick, 300 ms of simulated time runs about ten draws.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		// The path is relative to the working directory, so the target folder must already exist
		// or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/wallpaper.png")) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// (240, 400) is the centre of the 480×800 frame.
		System.out.printf("壁纸 target/wallpaper.png，中心颜色 #%08X%n", frame.getPixel(240, 400));
	}
}
