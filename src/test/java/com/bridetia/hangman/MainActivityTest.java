/*
 * Starts MainActivity on a Device and checks the content view it sets. With network, that view is
 * a LinearLayout of the game view above an AdView; without network, it is the game view alone. It
 * also follows the splash screen giving way to GameScreen frame by frame.
 */
package com.bridetia.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bridetia.hangman.device.Device;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * The activity's own view is the first child of the android.R.id.content frame.
   */
  private static View content(Device device) {
    return ((ViewGroup) device.activity.findViewById(android.R.id.content)).getChildAt(0);
  }

  @Test
  public void startWithNetworkShowsGameViewAboveAdBanner() {
    Device device = new Device().start();

    LinearLayout layout = (LinearLayout) content(device);
    assertEquals(2, layout.getChildCount());
    assertSame(device.gameView(), layout.getChildAt(0));
    AdView ad = (AdView) layout.getChildAt(1);
    // The size of one dp on this display. The banner is expected at 326 by 55 dp, truncated to
    // whole pixels.
    float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, device.activity.getResources().getDisplayMetrics());
    assertEquals((int) (326 * dp), ad.getLayoutParams().width);
    assertEquals((int) (55 * dp), ad.getLayoutParams().height);
  }

  @Test
  public void startWithoutNetworkShowsGameViewAlone() {
    Device device = new Device();
    // The network is removed before start, so it is already missing when the activity is created.
    shadowOf((ConnectivityManager) device.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    device.start();

    assertSame(device.gameView(), content(device));
  }

  @Test
  public void splashScreenGivesWayToGameScreenAfterTwoFrames() {
    Device device = new Device().start();
    StartApp game = (StartApp) device.activity.getApplicationListener();

    assertTrue(game.getScreen() instanceof SplashScreen);
    // One frame is not enough; GameScreen is in place after the second, with 13 word lists loaded.
    device.frame();
    assertTrue(game.getScreen() instanceof SplashScreen);
    device.frame();
    assertTrue(game.getScreen() instanceof GameScreen);
    assertEquals(13, game.resources.wordsArr.size());
  }
}
