// Stand-in for the old AdMob SDK's AdView (an ad service, served by no registry): a plain empty
// view with only the members MainActivity calls; it serves no ads.
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

  public AdView(Activity activity, AdSize adSize, String adUnitId) {
    super(activity);
  }

  /**
   * Requests nothing here, unlike AdMob's loadAd, which fetches an ad.
   */
  public void loadAd(AdRequest request) {
  }
}
