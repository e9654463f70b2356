/*
 * Checks the engine's drawing, scrolling, cross-fade, double tap, timer and static background. It
 * reads the centre pixel of the bitmap WallpaperHost wires in, along with the engine's fields
 * matrix, index, alpha, isChangeBg and updateThread. Each test gets a new frame and engine from
 * @Before, and steers the engine through the app's default SharedPreferences. Drawing and fading
 * run on simulated main-looper time through idle(), while the double-tap and timer tests go by the
 * real clock with Thread.sleep.
 */
package cn.com.solsaria.livewallpaper.lmxuejing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YDMNliveWallpaperTest {
	Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	YDMNliveWallpaper.MyEngine engine;

	@Before
	public void attach() throws Exception {
		engine = WallpaperHost.attach(frame);
	}

	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	int center() {
		return frame.getPixel(240, 400);
	}

	/**
	 * Takes the drawable's pixel at (0, 0); comparing it with the frame's centre relies on the two
	 * matching.
	 */
	static int colorOf(int drawable) {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
	}

	void touch() {
		// The event is a single ACTION_DOWN at the frame's centre, with down time and event time
		// both 0.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0));
	}

	@Test
	public void drawsEvery30msOnlyWhileVisibleWithASurface() {
		engine.onVisibilityChanged(true);
		// Becoming visible draws at once, and after the erase a single 30 ms tick draws again.
		assertEquals(colorOf(R.drawable.bg1), center());
		frame.eraseColor(Color.WHITE);
		idle(30);
		assertEquals(colorOf(R.drawable.bg1), center());

		// For 300 ms nothing draws, first while hidden and then while visible but with the surface
		// destroyed.
		engine.onVisibilityChanged(false);
		frame.eraseColor(Color.WHITE);
		idle(300);
		assertEquals(Color.WHITE, center());

		engine.onVisibilityChanged(true);
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		frame.eraseColor(Color.WHITE);
		idle(300);
		assertEquals(Color.WHITE, center());
	}

	@Test
	public void scrollShiftsTheScaledPictureByItsOverflow() {
		// The mapped corners show a scale of 10 (80 → 800), so 100 wide becomes 1000, which is 520
		// more than the 480 frame. An x offset of 0.5 shifts by half that overflow: −260.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		float[] corners = { 0, 0, 100, 80 };
		engine.matrix.mapPoints(corners);
		assertArrayEquals(new float[] { -260, 0, 740, 800 }, corners, 0.01f);
	}

	@Test
	public void scrollChangesThePictureOnlyWithHuaping() {
		engine.onVisibilityChanged(true);
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		engine.onOffsetsChanged(0.6f, 0, 0.25f, 0, 0, 0);
		idle(1000);
		// Without huaping, scrolling from 0.5 to 0.6 leaves the picture index and alpha alone.
		assertEquals(0, engine.index);
		assertEquals(259, engine.alpha);

		// commit() writes synchronously, so the next scroll already sees huaping.
		preferences.edit().putBoolean("huaping", true).commit();
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		engine.onOffsetsChanged(0.6f, 0, 0.25f, 0, 0, 0);
		idle(30);
		// One 30 ms tick is enough to start the fade below 255.
		assertTrue(engine.alpha < 255);
		idle(1000);
		assertEquals(1, engine.index);
		assertEquals(colorOf(R.drawable.bg0), center());
	}

	@Test
	public void fadeGoesDownBy20ToTheNextPictureWrapsAndComesBackToRest() {
		// Alpha 500 together with isChangeBg is a pending change, the same state a double tap
		// produces.
		engine.index = 7;
		engine.alpha = 500;
		engine.isChangeBg = true;
		engine.onVisibilityChanged(true);
		List<Integer> alphas = new ArrayList<Integer>();
		List<Integer> indices = new ArrayList<Integer>();
		for (int i = 0; i < 28; i++) {
			alphas.add(engine.alpha);
			indices.add(engine.index);
			idle(30);
		}
		// Each 30 ms tick lowers alpha by 20 down to −20. At step 14 the index wraps from 7 to 0
		// and alpha restarts at 20, then climbs by 20 to 260, where it stays and the change flag
		// clears.
		assertEquals(Arrays.asList(240, 220, 200, 180, 160, 140, 120, 100, 80, 60, 40, 20, 0, -20,
				20, 40, 60, 80, 100, 120, 140, 160, 180, 200, 220, 240, 260, 260), alphas);
		assertEquals(Integer.valueOf(7), indices.get(13));
		assertEquals(Integer.valueOf(0), indices.get(14));
		assertFalse(engine.isChangeBg);
		assertEquals(colorOf(R.drawable.bg1), center());
	}

	@Test
	public void doubleTapWithin250msRequestsAChange() throws InterruptedException {
		preferences.edit().putBoolean("doubletap", true).commit();
		// A single touch does nothing. After a 300 ms gap, wider than the 250 ms window, the
		// second touch counts as a first tap again, and the third touch, within the window,
		// requests the change.
		touch();
		assertFalse(engine.isChangeBg);
		Thread.sleep(300); // 双击按真实时钟 System.currentTimeMillis() 计时
		touch();
		assertFalse(engine.isChangeBg);
		touch();
		assertTrue(engine.isChangeBg);
		assertEquals(500, engine.alpha);
	}

	@Test
	public void timerRequestsAChangeWhileVisibleAndStopsWhenHidden() throws InterruptedException {
		// The timer thread has to set isChangeBg within the 60 × 50 ms = 3 s of real time the loop
		// allows.
		preferences.edit().putBoolean("statictime", true).putString("updatetime", "1").commit();
		engine.onVisibilityChanged(true);
		assertFalse(engine.isChangeBg);
		for (int i = 0; i < 60 && !engine.isChangeBg; i++) {
			Thread.sleep(50);
		}
		assertTrue(engine.isChangeBg);
		engine.onVisibilityChanged(false);
		// Hiding must let updateThread end, waited on for at most 1 s.
		engine.updateThread.join(1000);
		assertFalse(engine.updateThread.isAlive());
	}

	@Test
	public void staticBackgroundShowsTheChosenPictureWithoutFading() {
		// A static background shows picture 3, and even a double tap followed by 1 s of ticks
		// changes neither the index nor the pixels.
		preferences.edit().putBoolean("staticbg", true).putString("choosebbg", "3")
				.putBoolean("doubletap", true).commit();
		engine.onVisibilityChanged(true);
		assertEquals(colorOf(R.drawable.bg3), center());
		touch();
		touch();
		idle(1000);
		assertEquals(0, engine.index);
		assertEquals(colorOf(R.drawable.bg3), center());
	}
}
