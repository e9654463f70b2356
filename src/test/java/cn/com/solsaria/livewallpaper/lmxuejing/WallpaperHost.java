/*
 * Builds a YDMNliveWallpaper service through Robolectric, takes its engine, and hands it a surface
 * holder whose lockCanvas wraps a new Canvas around the caller's bitmap, so every frame the engine
 * draws lands in that bitmap.
 */
package cn.com.solsaria.livewallpaper.lmxuejing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/* 代替壁纸宿主（Robolectric 里没有）：给引擎一块画在 frame 上的 surface，再按宿主的顺序创建它。 */
class WallpaperHost {
	static YDMNliveWallpaper.MyEngine attach(final Bitmap frame) throws Exception {
		YDMNliveWallpaper service = Robolectric.setupService(YDMNliveWallpaper.class);
		YDMNliveWallpaper.MyEngine engine = (YDMNliveWallpaper.MyEngine) service.onCreateEngine();
		BaseSurfaceHolder holder = new BaseSurfaceHolder() {
			// Nothing is posted anywhere: unlockCanvasAndPost does nothing, because drawing has
			// already written straight into frame, and onAllowLockCanvas is true so locking is
			// always permitted.
			public Canvas lockCanvas() {
				return new Canvas(frame);
			}

			public void unlockCanvasAndPost(Canvas canvas) {
			}

			public boolean isCreating() {
				return false;
			}

			public void setKeepScreenOn(boolean screenOn) {
			}

			public void onUpdateSurface() {
			}

			public void onRelayoutContainer() {
			}

			public boolean onAllowLockCanvas() {
				return true;
			}
		};
		// The holder goes into the private mSurfaceHolder field before onCreate, so
		// getSurfaceHolder() returns this holder. Creation and surface creation follow in that
		// order; drawing waits for onVisibilityChanged(true).
		Field field = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
		field.setAccessible(true);
		field.set(engine, holder);
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		return engine;
	}
}
