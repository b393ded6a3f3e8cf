// Stand-in for the old AdMob SDK's AdSize (an ad service, served by no registry): the banner size
// that MainActivity asks for.
package com.google.ads;

public class AdSize {

  /**
   * Carries no size here, unlike AdMob's BANNER, which is 320x50.
   */
  public static final AdSize BANNER = new AdSize();
}
