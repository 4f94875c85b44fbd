// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** A full-screen ad: this stand-in loads at once and, shown, only logs that it was shown. */
public class InterstitialAd {

   private String adUnitId;
   private boolean loaded;

   public InterstitialAd(Context context) {
   }

   public void setAdUnitId(String adUnitId) {
      this.adUnitId = adUnitId;
   }

   /**
    * Loaded at once, unlike the real SDK, which loads asynchronously.
    */
   public void loadAd(AdRequest request) {
      loaded = true;
   }

   public boolean isLoaded() {
      return loaded;
   }

   public void show() {
      Log.i("InterstitialAd", "shown: " + adUnitId);
      loaded = false;
   }
}
