// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real SDK.
package com.google.android.gms.ads;

/** A request for an ad; this stand-in carries nothing. */
public class AdRequest {

   public static class Builder {
      public AdRequest build() {
         return new AdRequest();
      }
   }
}
