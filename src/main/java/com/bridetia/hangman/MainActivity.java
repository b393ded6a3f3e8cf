/*
 * Starts the game on Android: onCreate makes the window fullscreen and landscape, configures the
 * libGDX backend, and hands the game an ActionResolverAndroid built on this activity. When a
 * network is available at launch, the game view is wrapped in a layout with a banner ad below it;
 * otherwise the game view alone becomes the content.
 */
package com.bridetia.hangman;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends AndroidApplication {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before any content view is set, which happens at the end
    // of this method.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                         WindowManager.LayoutParams.FLAG_FULLSCREEN); 
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
    cfg.useGL20 = true;
    cfg.useAccelerometer = false;
    cfg.useCompass = false;
    // Built here on the main thread, so its Handler posts dialogs and toasts to the UI thread.
    ActionResolverAndroid ara = new ActionResolverAndroid(this);
    
    // StartApp receives the resolver, so the shared game code reaches Android services only
    // through it.
    View gameView = initializeForView(new StartApp(ara), cfg);
    // The layout is chosen once at launch; connecting later does not add the banner.
    if (ara.isNetworkAvailable()){
  
      LinearLayout layout = new LinearLayout(this);
      layout.setBackgroundColor(getResources().getColor(android.R.color.black));
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);        
      // The same params object, with weight 1.0 out of a sum of 1.0, serves both the outer layout
      // and the game view.
      layoutParams.weight = 1.0f;
      layout.setWeightSum(1.0f);
            
        
      // Create the view
      layout.setLayoutParams(layoutParams);
      layout.setOrientation(LinearLayout.VERTICAL);
  
      // Create the adview
      AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
      
      adView.loadAd(new AdRequest());
      adView.setGravity(Gravity.CENTER);
      
      LinearLayout.LayoutParams adViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
      Resources r = getResources();
      // 326 by 55 dp are converted to pixels for this screen: at density 2.0 the banner box is 652
      // by 110 pixels.
      int widthPx = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 326, r.getDisplayMetrics());
      int heightPx = (int) TypedValue.applyDimension(
                             TypedValue.COMPLEX_UNIT_DIP, 55, r.getDisplayMetrics());
      
      adViewParams.width = widthPx;
      adViewParams.height = heightPx;
      adViewParams.gravity = Gravity.CENTER;
      adView.setBackgroundColor(getResources().getColor(android.R.color.black));
          
  
      // Add the AdMob view
      layout.addView(gameView, layoutParams);
      layout.addView(adView, adViewParams);
  
      // Hook it all up
      setContentView(layout);
    } else setContentView(gameView);
    
    
  }

  
}
