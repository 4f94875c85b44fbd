// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A banner that shows, once loaded, as a plain coloured strip with a word. */
public class AdView extends TextView {

   private AdSize adSize = AdSize.BANNER;

   public AdView(Context context) {
      super(context);
   }

   public void setAdSize(AdSize adSize) {
      this.adSize = adSize;
   }

   public void setAdUnitId(String adUnitId) {
   }

   /**
    * Draws a fixed strip at once; the real AdView fetches its ad asynchronously over the network.
    */
   public void loadAd(AdRequest request) {
      float density = getResources().getDisplayMetrics().density;
      setLayoutParams(new LinearLayout.LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
      setBackgroundColor(Color.rgb(255, 193, 7));
      setTextColor(Color.BLACK);
      setGravity(Gravity.CENTER);
      setText("إعلان");
   }
}
