/*
 * Shows the finished certificate bitmap from CertificateEditorActivity and lets the user send the
 * saved image file at Constants._url to other apps. onCreate prepares the interstitial ad and
 * calls bindView, which wires the buttons to onClick and starts a background thread that fills the
 * progress bar and then hides the saving overlay. onClick builds one ACTION_SEND intent per click
 * and then opens a chooser, targets one app package, opens MyWorkActivity, or raises the rating
 * dialog. Back presses and the back icon both go to showDialogforshow, whose buttons decide
 * whether the activity finishes.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.mellevik.certificatemaker.MyTouch.TouchImageView;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {


   static int id;
   private ImageView back;
   private FrameLayout saveimageframe;


   private ProgressBar progressBar;
   private String TAG = "Shareactiity";
   private boolean flag = false;
   /**
    * Created when the activity is constructed on the main thread, so runnables posted to it run on
    * the UI thread, where views may be changed.
    */
   private Handler handler = new Handler();
   /**
    * Written by the worker thread in setProgressBar and read by the runnables it posts; it starts
    * at 0 and stops at 100.
    */
   private int progressStatus = 0;


   private ImageView ivCertificate;
   private ImageView ivWhatsApp;
   private ImageView ivFacebook;
   private ImageView ivInstagram;
   private ImageView ivHike;
   private ImageView ivShareMore;
   private  TouchImageView ivFinalImage;




   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_share);
      // Set up here because the "no thanks" button later calls AdsUtility.showInterstitialAds.
      AdsUtility.InterstitialAdmob(this);


      bindView();
   }


   /**
    * Returns false when there is no active network, because getActiveNetworkInfo then yields null,
    * and true while a network is connected or still connecting.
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
      back =  findViewById(R.id.ivBack);
      back.setOnClickListener(this);
      ivCertificate = findViewById(R.id.ivCertificate);
      ivCertificate.setOnClickListener(this);

      // Started before ivFinalImage is bound; the worker only touches progressBar and
      // saveimageframe, which are already assigned above.
      setProgressBar();

        ivFinalImage =  findViewById(R.id.ivFinalImage);
      // Reads a static bitmap filled by CertificateEditorActivity, so that activity must have set
      // it before this one starts.
      ivFinalImage.setImageBitmap(CertificateEditorActivity.finalbitmap);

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
      // Lets the receiving app read the content URI without holding storage permission itself.
      sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      String shareBody = Constants.app_name;
      String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
      sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\nCreated By : " + link);
      // getUriForFile runs on every click, even for back and certificate. Constants._url must name
      // a file under a path that the authority packageName + ".fileprovider" is configured for, or
      // the click fails before the switch.
      sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(Constants._url)));

      switch (view.getId()) {

         case R.id.iv_Share_More:
            // The chooser lets the user pick any installed app that accepts an image send.
            startActivity(Intent.createChooser(sharingIntent, "شارك الصورة باستخدام"));
            break;

         case R.id.ivCertificate:
            startActivity(new Intent(ShareActivity.this, MyWorkActivity.class));
            // finish removes this screen, so returning from MyWorkActivity does not land here
            // again.
            finish();
            break;
         case R.id.ivBack:
            showDialogforshow();
            break;

         case R.id.iv_whatsapp:
            try {
               // setPackage limits delivery to one app. If that app is absent, startActivity
               // throws ActivityNotFoundException, which is caught and reported with a toast; the
               // cases below follow the same pattern.
               sharingIntent.setPackage("com.whatsapp");
               startActivity(sharingIntent);
            } catch (Exception e) {
               Toast.makeText(this, "الواتساب غير موجود", Toast.LENGTH_LONG).show();
            }
            break;

         case R.id.iv_facebook:
            try {
               sharingIntent.setPackage("com.facebook.katana");
               startActivity(sharingIntent);
            } catch (Exception e) {
               Toast.makeText(this, "الفيسبوك غير موجود", Toast.LENGTH_LONG).show();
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
               Toast.makeText(this, "التطبيق هذا غير موجود", Toast.LENGTH_LONG).show();
            }
            break;


      }

   }


   @Override
   public void onBackPressed() {
      // Back does not close the screen directly; only the dialog's no-thanks button finishes it.
      // If Constants.dialog is false, no dialog appears and the screen stays.
      showDialogforshow();
   }

   private void setProgressBar() {
      // Start long running operation in a background thread
      new Thread(new Runnable() {
         public void run() {
            // One step per 30 ms sleep, so 100 steps take about 3000 ms before the overlay is
            // hidden.
            while (progressStatus < 100) {
               progressStatus += 1;

               try {
                  // Sleep for 30 milliseconds to display the progress slowly
                  Thread.sleep(30);
               } catch (InterruptedException e) {
                  // An interrupt only ends the current sleep early; the loop keeps counting to
                  // 100.
                  e.printStackTrace();
               }

               // Update the progress bar
               handler.post(new Runnable() {
                  public void run() {
                     // progressStatus is read when this runnable runs, not when it was posted, so
                     // the bar may skip values. The last posted runnables see 100 and hide the
                     // frame.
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
      final Dialog dialog = new Dialog(ShareActivity.this, android.R.style.Theme_Dialog);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      double height = displayMetrics.heightPixels;
      double width = displayMetrics.widthPixels;

      // Not cancelable, so back presses and outside touches leave it open; only the two buttons
      // close it.
      dialog.setCancelable(false);
      dialog.getWindow().setBackgroundDrawableResource(R.color.white);
      // Multiplying by 1.0 keeps the full display size; for example, a 1080 x 1920 screen gives a
      // 1080 x 1920 window.
      dialog.getWindow().setLayout((int) (width * 1.0), (int) (height * 1.0));
      dialog.setContentView(R.layout.rate_dialog);
      TextView rate = dialog.findViewById(R.id.rate);
      TextView nothanks = dialog.findViewById(R.id.nothanks);
      rate.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Rating opens the store page and closes the dialog but leaves this activity running.
            gotoStore();
            dialog.dismiss();

         }
      });
      nothanks.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dialog.cancel();
            // The dialog is closed first, then the interstitial prepared in onCreate is requested,
            // and the activity finishes.
            AdsUtility.showInterstitialAds();
            finish();

         }
      });
      if (Constants.dialog)
         dialog.show();

   }

   public void gotoStore() {
      // Builds the store page address from this app's own package name.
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
