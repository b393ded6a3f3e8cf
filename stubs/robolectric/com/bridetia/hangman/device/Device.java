// Stand-in for the phone: it builds MainActivity under Robolectric and plays the GL thread's part
// (surface created at 1280x800, one onDrawFrame a frame), and taps points of the game's 1280x800
// world, y up, as touches on the game view. Its audio accepts the game's asset sounds.
package com.bridetia.hangman.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.bridetia.hangman.MainActivity;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class Device {
  public static final int WIDTH = 1280;
  public static final int HEIGHT = 800;

  public final MainActivity activity;
  private final ActivityController<MainActivity> controller;
  /**
   * Every GL10 call returns null except glGetString, unlike a real GL10.
   */
  private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
      (proxy, method, args) -> method.getName().equals("glGetString") ? "stand-in GPU" : null);
  private AndroidGraphics graphics;

  /** Builds MainActivity without creating it yet, so that a test can set the phone up first. */
  public Device() {
    GdxNativesLoader.disableNativesLoading = true;
    // Every media file reports 3000 ms here, whatever its real length.
    ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    controller = Robolectric.buildActivity(MainActivity.class);
    activity = controller.get();
  }

  /** Creates and shows the activity, then creates its 1280x800 surface: the game's create and resize run. */
  public Device start() {
    controller.setup();
    graphics = (AndroidGraphics) activity.getGraphics();
    graphics.onSurfaceCreated(gl, null);
    graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    return this;
  }

  /** Draws one frame (input events, then render), then runs what the game posted to the UI thread. */
  public void frame() {
    graphics.onDrawFrame(gl);
    shadowOf(Looper.getMainLooper()).idle();
  }

  public View gameView() {
    return graphics.getView();
  }

  /** Taps the world point (x, y) and draws the frame that handles it. */
  public void tap(int x, int y) {
    touch(MotionEvent.ACTION_DOWN, x, HEIGHT - 1 - y);
    touch(MotionEvent.ACTION_UP, x, HEIGHT - 1 - y);
    frame();
  }

  private void touch(int action, int screenX, int screenY) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, screenX, screenY, 0);
    gameView().dispatchTouchEvent(event);
    event.recycle();
  }
}
