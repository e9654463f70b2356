/*
 * Draws one of eight drawable backgrounds as a live wallpaper, scaled to the surface height and
 * shifted sideways with the home-screen offset. While the wallpaper is visible, a Handler reposts
 * a draw runnable every 30 ms. Scrolling, a double tap or a timer thread can each request a
 * change, and each is gated by its own preference. A requested change fades the current image out,
 * loads the next drawable and fades it back in. The staticbg preference instead fixes one chosen
 * image and turns fading off.
 */
package cn.com.solsaria.livewallpaper.lmxuejing;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class YDMNliveWallpaper extends WallpaperService {
	
	private static final String TAG = "Mywallpaper";
	protected static SharedPreferences preferences; // 共享参数
	private final Handler myhandler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Log.e(TAG, "service_create");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "service_destroy");
	}

	@Override
	public Engine onCreateEngine() {
		Log.e(TAG, "service_createEngine");
		return new MyEngine();
	}

	class MyEngine extends Engine {
		/**
		 * Drawable ids in display order; index walks them and wraps back to 0 after the last.
		 */
		int pngid[] = new int[8];
		Bitmap bg; // 根据每张图片 创建对应的位图
		int index; // 位图数组的脚标索引
		Paint paint; // 画笔
		/**
		 * Any value above 255 means full opacity; doDraw treats 260 as the resting state and any
		 * other value over 255 as a request to start fading.
		 */
		int alpha; // 图片透明度参数
		int step = 1; // 步长
		Matrix matrix;
		float xsize, ysize;
		boolean isvisible; // 可见性
		boolean isChangeBg = false ;// 是否换背景
		long temptime = 0; //双击事件时间
		UpdateThread updateThread ;// 定时刷新背景线程

		MyEngine() {
			// 初始化 数组
			pngid[0] = R.drawable.bg1;
			pngid[1] = R.drawable.bg0;
			pngid[2] = R.drawable.bg2;
			pngid[3] = R.drawable.bg3;
			pngid[4] = R.drawable.bg4;
			pngid[5] = R.drawable.bg5;
			pngid[6] = R.drawable.bg6;
			pngid[7] = R.drawable.bg7;

			// The first image matches index 0.
			bg = BitmapFactory.decodeResource(getResources(), pngid[0]);

			index = 0 ;
			// Since 259 is not 260, the first change request fades out from full opacity.
			alpha = 259; // 透明度
			isvisible = false; // 默认不可见
			paint = new Paint();
			paint.setDither(true); // 防抖动
			
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			// 反馈触摸事件
			setTouchEventsEnabled(true);
			Log.e(TAG, "engine_create");
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			Log.e(TAG, "engine_destroy");
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
			// Each scroll with huaping on nudges alpha by one, so a resting 260 becomes 261 and a
			// fade starts.
			if (preferences.getBoolean("huaping", false)) {
				isChangeBg = true;
				alpha++;
			}

			// Overflow of the height-scaled image past the screen width; a 1000x800 image on a
			// 480x800 screen has scale 1, giving dfMax 520, so xOffset 0.5 shifts it 260 px left.
			float dfMax = bg.getWidth() * ysize / bg.getHeight() - xsize;
			matrix.setScale(ysize / bg.getHeight(), ysize
					/ bg.getHeight());
			matrix.postTranslate(-xOffset * dfMax, 0);

			Log.e(TAG, "engine_offsetschanged");
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			Log.e(TAG, "engine_surfacechanged");
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			Canvas c = holder.lockCanvas();
			c.drawColor(Color.TRANSPARENT);
			xsize = c.getWidth();
			ysize = c.getHeight();

			matrix = new Matrix();

			// Scale so the image height fills the canvas, for example 800/1600 = 0.5.
			matrix.postScale(c.getHeight() / (float) bg.getHeight(), c
					.getHeight()
					/ (float) bg.getHeight());
			Log.e("SSSSSSSSSSSSSSS", c.getHeight() / (float) bg.getHeight() + "=========" +  c.getHeight() / (float) bg.getHeight());
			holder.unlockCanvasAndPost(c);
			Log.e(TAG, "engine_surfacecreate" + xsize + "=========" + ysize);
			Log.e("ZZZZZZZZZZZZZ", bg.getWidth() + "=====" + bg.getHeight());
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// 停用主屏 不可见，停止绘制
			isvisible = false;
			myhandler.removeCallbacks(myDrawThread);
			Log.e(TAG, "engine_surfaceDestroyed");
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			if(preferences.getBoolean("doubletap", false)){//检测双击
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					long localtime = System.currentTimeMillis();//记录系统当前时间
					// Two ACTION_DOWN events less than 250 ms apart count as a double tap and
					// request a fade.
					if (localtime - temptime < 250) {
						alpha = 500;
						isChangeBg = true;
					}
					temptime = localtime;
				}
			}			
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			Log.e(TAG, "engine_visibilitychanged");
			// The assignment stores the new visibility before testing it.
			if (isvisible = visible) {// 把服务变为可见时
				if(preferences.getBoolean("staticbg", false)){//静态背景时
					// The stored choice string is parsed as an index into pngid.
					bg = BitmapFactory.decodeResource(getResources(), pngid[Integer.parseInt(preferences.getString("choosebbg", "0"))]);
				}
				doDraw();
				if(preferences.getBoolean("statictime", false)){//设置定时刷新线程
					updateThread = new UpdateThread();
					updateThread.start();
					Log.e("DDDDDDDDDDDD", "thread start");
				}
				
			} else {
				// 如果服务变为不可见则 remove 任务
				myhandler.removeCallbacks(myDrawThread);
				if(preferences.getBoolean("statictime", false) && updateThread!=null && updateThread.isAlive()){
					updateThread.interrupt();
					Log.e("FFFFFFFFFFFFFF", "thread stop");
				}
			}

		}

		/***
		 * 交给Handler每隔30毫秒执行一次的绘制任务
		 */
		private final Runnable myDrawThread = new Runnable() {
			public void run() {
				doDraw();
			}

		};

		/**
		 * 绘制
		 */
		synchronized void doDraw() {

			SurfaceHolder holder = getSurfaceHolder();
			Canvas c = holder.lockCanvas();
			try {	
				// From the resting 260 the alpha sequence is 240, 220 down to -20, which clamps to
				// 0 and loads the next image. It then climbs back by 20 to 260, where the fade
				// stops and step becomes 0.
				if (c != null && !preferences.getBoolean("staticbg", false)  && isChangeBg){
					if(alpha>255 ){
						step = -20;
						if(alpha == 260){
							isChangeBg = false;
							step = 0;
						}
						alpha = 260;
					}
					if(alpha < 0 ){
						alpha = 0;
						index ++;
						if(index>=pngid.length){
							index = 0;
						}
						bg = BitmapFactory.decodeResource(getResources(), pngid[index]);
						step = 20; 
					}
					// The paint alpha is clamped to 255 because alpha can exceed it.
					paint.setAlpha(alpha > 255? 255:alpha);
					alpha+= step ;
					c.drawColor(Color.BLACK);
					c.drawBitmap(bg, matrix, paint);		
				}else{
					if(c !=null){
						c.drawColor(Color.BLACK);
						paint.setAlpha(255);
						c.drawBitmap(bg, matrix, paint);
					}
				}
			} catch (Exception e) {
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			/*** 消除已经发送的消息 ****/
			myhandler.removeCallbacks(myDrawThread);
			/**** 重新发送消息 **/
			myhandler.postDelayed(myDrawThread, 30);
		}
		class UpdateThread extends Thread{ 
			 public void run(){ 
				 super.run(); 
				 while(!isInterrupted()){ 
					 try{ 
						 // Waits updatetime seconds; the default "300" gives 300000 ms before each
						 // fade request.
						 sleep(Long.parseLong(preferences.getString("updatetime", "300"))*1000);
						 synchronized (MyEngine.this) {
							 alpha = 500;
							 isChangeBg = true;
						 }
					 } 
					 catch(InterruptedException e){ 
						 e.printStackTrace();
						 Log.e("XXXXXXXXXXXX", ""+isInterrupted());
						 break; 
					 } 
				 } 
			 }
		}

	}
}
