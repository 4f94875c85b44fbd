/*
 * Keeps one interstitial in a static field that every caller shares. InterstitialAdmob replaces it
 * with a fresh ad and starts its load, and showInterstitialAds shows whichever was created last,
 * so InterstitialAdmob must have run at least once in the process first. The banner helper builds
 * a new view on every call and adds it to the given layout.
 */
package com.mellevik.certificatemaker;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's ads: an interstitial loaded when a share screen opens and shown when it is left, and a
 * banner on ShareWorkCertificateActivity.
 */
public class AdsUtility {

   static InterstitialAd interstitialAd;

   public static void InterstitialAdmob(Activity activity) {
      interstitialAd = new InterstitialAd(activity);
      interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
      interstitialAd.loadAd(new AdRequest.Builder().build());
   }

   public static void showInterstitialAds() {
      // An ad that has not finished loading is skipped here, not shown later.
      if (interstitialAd.isLoaded()) {
         interstitialAd.show();
      }
   }

   public static void admobBannerCall(Activity activity, LinearLayout layout) {
      AdView adView = new AdView(activity);
      adView.setAdSize(AdSize.BANNER);
      adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
      layout.addView(adView);
      adView.loadAd(new AdRequest.Builder().build());
   }
}
