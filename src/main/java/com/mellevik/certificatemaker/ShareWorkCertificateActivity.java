/*
 * Shows one saved certificate, chosen by MyWorkActivity.pos from MyWorkActivity.IMAGEALLARY, and
 * lets the user send that same file to other apps. onCreate prepares the interstitial, calls
 * bindView, and then shows a banner in adsview only when isOnline reports a network. bindView
 * starts the progress thread that hides the saving overlay after about three seconds and wires the
 * share and back buttons to onClick. onClick builds an ACTION_SEND intent with the file's content
 * URI and sends it through a chooser or to one fixed app package. Back actions open the rating
 * dialog, whose buttons decide whether the activity finishes.
 */
package com.mellevik.certificatemaker;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.mellevik.certificatemaker.MyTouch.TouchImageView;

import java.io.File;

public class ShareWorkCertificateActivity extends AppCompatActivity implements View.OnClickListener {


   static int id;
   private ImageView back;
   private FrameLayout saveimageframe;

   private LinearLayout adsview;
   private ProgressBar progressBar;
   private String TAG = "مشاركة الشهادة مع";
   private boolean flag = false;
   /**
    * Built on the main thread with the activity, so posted runnables update views on the UI
    * thread.
    */
   private Handler handler = new Handler();
   /**
    * Incremented by the worker thread and read by the runnables it posts; it runs from 0 to 100.
    */
   private int progressStatus = 0;


   private ImageView ivWhatsApp;
   private ImageView ivFacebook;
   private ImageView ivInstagram;
   private ImageView ivHike;
   private ImageView ivShareMore;
   private  TouchImageView ivFinalImage;




   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_shareworkcertificate);
      AdsUtility.InterstitialAdmob(this);




      bindView();

      // Looked up after bindView. The banner is loaded only when online; otherwise adsview keeps
      // the visibility set in its layout.
      adsview = findViewById(R.id.adsview);
      if (isOnline()) {
         adsview.setVisibility(View.VISIBLE);
         AdsUtility.admobBannerCall(ShareWorkCertificateActivity.this, adsview);
      }
   }

   /**
    * A null active network gives false; a network that is connected or still connecting gives
    * true.
    */
   public boolean isOnline() {
      ConnectivityManager cm =
              (ConnectivityManager) getSystemService(
                      Context.CONNECTIVITY_SERVICE);
      NetworkInfo netInfo = cm.getActiveNetworkInfo();
      return netInfo != null && netInfo.isConnectedOrConnecting();
   }

   private void bindView() {
      progressBar = findViewById(R.id.progressBar);
      saveimageframe = findViewById(R.id.saveimageframe);



      // Started before the remaining views are bound; the worker only touches progressBar and
      // saveimageframe, both assigned just above.
      setProgressBar();
      back = findViewById(R.id.ivBack);
      back.setOnClickListener(this);

      ivFinalImage = findViewById(R.id.ivFinalImage);
      // MyWorkActivity.pos must index an entry of MyWorkActivity.IMAGEALLARY before this activity
      // starts. The stored string is used here as a URI and in onClick as a file path.
      ivFinalImage.setImageURI(Uri.parse(MyWorkActivity.IMAGEALLARY.get(MyWorkActivity.pos)));

      ivWhatsApp = findViewById(R.id.iv_whatsapp);
      ivWhatsApp.setOnClickListener(this);
      ivFacebook = findViewById(R.id.iv_facebook);
      ivFacebook.setOnClickListener(this);
      ivInstagram = findViewById(R.id.iv_instagram);
      ivInstagram.setOnClickListener(this);
      ivHike = findViewById(R.id.iv_Hike);
      ivHike.setOnClickListener(this);
      ivShareMore = findViewById(R.id.iv_Share_More);
      ivShareMore.setOnClickListener(this);

   }

   @Override
   public void onClick(View view) {

      Intent sharingIntent = new Intent(Intent.ACTION_SEND);
      sharingIntent.setType("image/*");
      // Lets the target app read the content URI granted with this intent.
      sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      String shareBody = Constants.app_name;
      String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
      sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\nCreated By : " + link);
      // The URI is resolved on every click, including back. The selected path must lie under a
      // location served by the packageName + ".fileprovider" authority, or the click fails before
      // the switch.
      sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(MyWorkActivity.IMAGEALLARY.get(MyWorkActivity.pos))));


      switch (view.getId()) {

         case R.id.iv_Share_More:
            // The chooser offers every installed app that accepts an image send.
            startActivity(Intent.createChooser(sharingIntent, "مشاركة الشهادة باستخدام"));
            break;

         case R.id.ivBack:
            showDialogforshow();
            break;

         case R.id.iv_whatsapp:
            try {
               // setPackage sends only to this app. When it is missing, the
               // ActivityNotFoundException from startActivity is caught and shown as a toast; the
               // same applies to the cases below.
               sharingIntent.setPackage("com.whatsapp");
               startActivity(sharingIntent);
            } catch (Exception e) {
               Toast.makeText(this, "قم بتنزيل الواتساب اولا", Toast.LENGTH_LONG).show();
            }
            break;

         case R.id.iv_facebook:
            try {
               sharingIntent.setPackage("com.facebook.katana");
               startActivity(sharingIntent);
            } catch (Exception e) {
               Toast.makeText(this, "لم تقم بتنزيل الفيسبوك", Toast.LENGTH_LONG).show();
            }
            break;
         case R.id.iv_instagram:
            try {
               sharingIntent.setPackage("com.instagram.android");
               startActivity(sharingIntent);
            } catch (Exception e) {
               Toast.makeText(this, "الانستغرام غير موجود", Toast.LENGTH_LONG).show();
            }
            break;


         case R.id.iv_Hike:
            try {
               sharingIntent.setPackage("com.bsb.hike");
               startActivity(sharingIntent);
            } catch (Exception e) {
               Toast.makeText(this, "البرنامج غير موجود", Toast.LENGTH_LONG).show();
            }
            break;


      }

   }


   @Override
   public void onBackPressed() {
      // Routes back to the rating dialog. If Constants.dialog is false, nothing is shown and the
      // activity stays open.
      showDialogforshow();
   }

   private void setProgressBar() {
      // Start long running operation in a background thread
      new Thread(new Runnable() {
         public void run() {
            // 100 steps with a 30 ms sleep each take about 3000 ms before the frame is hidden.
            while (progressStatus < 100) {
               progressStatus += 1;

               try {
                  // Sleep for 30 milliseconds to display the progress slowly
                  Thread.sleep(30);
               } catch (InterruptedException e) {
                  // An interrupt only shortens one sleep; counting continues to 100.
                  e.printStackTrace();
               }

               // Update the progress bar
               handler.post(new Runnable() {
                  public void run() {
                     // The value is read when the runnable runs, so intermediate steps may be
                     // skipped; the final runnables see 100 and hide the overlay.
                     progressBar.setProgress(progressStatus);
                     if (progressStatus == 100) {
                        saveimageframe.setVisibility(View.GONE);
                     }

                  }
               });
            }
         }
      }).start();
   }


   public void showDialogforshow() {
      final Dialog dialog = new Dialog(ShareWorkCertificateActivity.this, android.R.style.Theme_Dialog);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      double height = displayMetrics.heightPixels;
      double width = displayMetrics.widthPixels;

      // Back presses and outside touches cannot close it; only rate or no-thanks can.
      dialog.setCancelable(false);
      dialog.getWindow().setBackgroundDrawableResource(R.color.white);
      // A factor of 1.0 keeps the full display size; for example, 720 x 1280 pixels gives a 720 x
      // 1280 dialog.
      dialog.getWindow().setLayout((int) (width * 1.0), (int) (height * 1.0));
      dialog.setContentView(R.layout.rate_dialog);
      TextView rate = dialog.findViewById(R.id.rate);
      TextView nothanks = dialog.findViewById(R.id.nothanks);
      rate.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Opens the store page and dismisses the dialog; this activity keeps running
            // underneath.
            gotoStore();
            dialog.dismiss();

         }
      });
      nothanks.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dialog.cancel();
            // Requests the interstitial loaded in onCreate, then ends this activity.
            AdsUtility.showInterstitialAds();
            finish();

         }
      });
      if (Constants.dialog)
         dialog.show();

   }

   public void gotoStore() {
      // The store address is derived from this app's package name.
      Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      try {
         startActivity(intent);
      } catch (ActivityNotFoundException e) {
         Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
      }

   }








   @Override
   public void onResume() {
      super.onResume();
   }

}
