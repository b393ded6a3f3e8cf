// Stand-in for the old AdMob SDK's AdRequest (an ad service, served by no registry): an empty
// request; the stand-in AdView loads nothing with it.
package com.google.ads;

public class AdRequest {
}
