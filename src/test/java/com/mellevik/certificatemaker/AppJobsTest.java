/*
 * Drives the app end to end under Robolectric. makeCertificate types a name and saves, open builds
 * whichever screen another screen started last, and pickFromMyWork walks from the share screen
 * through my work to the re-share screen. The checks cover the saved file against the shared
 * bitmap, the progress overlay, pinch limits, targeted and chooser shares with their content URIs,
 * the rate dialog on leaving, and the banner's dependence on network state. Many checks read the
 * app's statics (Constants._url, finalbitmap, IMAGEALLARY, interstitialAd), so the helpers must
 * run in the order a user would move through the screens.
 */
package com.mellevik.certificatemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.mellevik.certificatemaker.MyTouch.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

   /**
    * Expected both at the end of every share text and as the rate dialog's target.
    */
   static final String STORE = "https://play.google.com/store/apps/details?id=com.mellevik.certificatemaker";

   /** Each test has its own files folder; FileProvider would keep the first test's. */
   @Before
   public void forgetFileProviderRoots() {
      ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
   }

   /** Types the name in the editor and saves, which opens ShareActivity. */
   static ShareActivity makeCertificate(String name) {
      // setup runs create, start and resume, so the editor's views exist before they are filled
      // and clicked.
      CertificateEditorActivity editor = Robolectric.buildActivity(CertificateEditorActivity.class).setup().get();
      ((EditText) editor.findViewById(R.id.etName)).setText(name);
      editor.findViewById(R.id.btnSave).performClick();
      return open(editor, ShareActivity.class);
   }

   /** Opens the screen that the given one started last, which must be of the given class. */
   static <T extends Activity> T open(Activity from, Class<T> screen) {
      // getNextStartedActivity removes the intent it returns, so each started screen can be opened
      // only once.
      Intent next = shadowOf(from).getNextStartedActivity();
      assertEquals(screen.getName(), next.getComponent().getClassName());
      // The started intent is passed on, so the new screen sees its extras.
      return Robolectric.buildActivity(screen, next).setup().get();
   }

   /** Goes from ShareActivity's certificate icon to my work and taps the certificate at index. */
   static ShareWorkCertificateActivity pickFromMyWork(ShareActivity share, int index) {
      share.findViewById(R.id.ivCertificate).performClick();
      // The certificate icon finishes the share screen as it opens my work.
      assertTrue(share.isFinishing());
      MyWorkActivity myWork = open(share, MyWorkActivity.class);
      GridView gvWork = myWork.findViewById(R.id.gvWork);
      // Every saved certificate must have a laid-out cell, which holds only while the grid fits
      // them all on screen.
      assertEquals(MyWorkActivity.IMAGEALLARY.size(), gvWork.getChildCount());
      // The index serves as both the position and the id.
      gvWork.performItemClick(gvWork.getChildAt(index), index, index);
      return open(myWork, ShareWorkCertificateActivity.class);
   }

   /**
    * Returns the intent the click started, or null if it started none.
    */
   static Intent click(Activity activity, int id) {
      activity.findViewById(id).performClick();
      return shadowOf(activity).getNextStartedActivity();
   }

   @Test
   public void saveDrawsTheNamedCertificateIntoANewFileAndPreviewsIt() {
      ShareActivity share = makeCertificate("سارة");
      String first = Constants._url;
      // PNG is lossless, so the decoded file equals the in-memory bitmap pixel for pixel.
      Bitmap saved = BitmapFactory.decodeFile(first);
      assertTrue(saved.sameAs(CertificateEditorActivity.finalbitmap));
      TouchImageView preview = share.findViewById(R.id.ivFinalImage);
      // The preview holds the very same bitmap object, not a copy reloaded from the file.
      assertSame(CertificateEditorActivity.finalbitmap, ((BitmapDrawable) preview.getDrawable()).getBitmap());

      makeCertificate("أحمد");
      // A second save gets a new path and a different drawing, while saved still holds the first
      // name.
      assertNotEquals(first, Constants._url);
      assertFalse(saved.sameAs(CertificateEditorActivity.finalbitmap));
   }

   @Test
   public void progressOverlayHidesAtOneHundred() throws InterruptedException {
      ShareActivity share = makeCertificate("سارة");
      ProgressBar progressBar = share.findViewById(R.id.progressBar);
      View overlay = share.findViewById(R.id.saveimageframe);
      assertEquals(View.VISIBLE, overlay.getVisibility());
      // Polls up to 200 times at 50 ms, about 10 s, running the main looper's posted work between
      // sleeps until the bar reaches 100.
      for (int i = 0; i < 200 && progressBar.getProgress() < 100; i++) {
         Thread.sleep(50);
         shadowOf(Looper.getMainLooper()).idle();
      }
      assertEquals(100, progressBar.getProgress());
      assertEquals(View.GONE, overlay.getVisibility());
   }

   @Test
   public void pinchZoomsThePreviewBetweenItsFittedSizeAndFourTimesThat() {
      TouchImageView preview = makeCertificate("سارة").findViewById(R.id.ivFinalImage);
      float fitted = scale(preview);
      // The fitted scale times the 1200 px bitmap width equals the view width within 1 px, so the
      // fit is limited by width.
      assertEquals(preview.getWidth(), CertificateEditorActivity.finalbitmap.getWidth() * fitted, 1f);
      // The second pointer's index is shifted into the action; its down event sets the starting
      // span of 200.
      pinch(preview, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 200);
      // The move to 240 begins the gesture without changing the scale; 480 over 240 is then one
      // step of 2.
      pinch(preview, MotionEvent.ACTION_MOVE, 240);
      pinch(preview, MotionEvent.ACTION_MOVE, 480);
      assertEquals(2 * fitted, scale(preview), 0.01f);
      // A step of 4800 / 480 = 10 would give zoom 20; the clamp stops it at 4.
      pinch(preview, MotionEvent.ACTION_MOVE, 4800);
      assertEquals(4 * fitted, scale(preview), 0.01f);
      // 240 / 4800 = 0.05, and 4 × 0.05 = 0.2 is clamped up to the fitted zoom of 1.
      pinch(preview, MotionEvent.ACTION_MOVE, 240);
      assertEquals(fitted, scale(preview), 0.01f);
   }

   static float scale(ImageView view) {
      float[] values = new float[9];
      view.getImageMatrix().getValues(values);
      // Zoom is uniform, so the x scale stands for both axes.
      return values[Matrix.MSCALE_X];
   }

   /** Two fingers on a line through the view's centre, span pixels apart. */
   static void pinch(View view, int action, float span) {
      MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
      MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
      for (int i = 0; i < 2; i++) {
         properties[i] = new MotionEvent.PointerProperties();
         properties[i].id = i;
         coords[i] = new MotionEvent.PointerCoords();
         // With a span of 200 in a 1000 px wide view, the two fingers sit at x 400 and x 600.
         coords[i].x = view.getWidth() / 2f + (i - 0.5f) * span;
         coords[i].y = view.getHeight() / 2f;
      }
      // One event carries both pointers, at time 0, with pressure and size 1.
      view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
   }

   @Test
   public void bothScreensShareToOneAppOrToastWhereItIsMissing() throws Exception {
      ShareActivity share = makeCertificate("سارة");
      ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
      // Registers a WhatsApp activity that accepts image sends, so the package-targeted intent can
      // resolve.
      shadowOf(share.getPackageManager()).addActivityIfNotPresent(whatsapp);
      IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      filter.addDataType("image/*");
      shadowOf(share.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
      // With activity checks on, starting an intent that resolves nowhere throws, which sends the
      // screen down its missing-app toast path.
      shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

      // Each screen words the missing-Facebook toast differently; index i picks the one for this
      // pass.
      String[] facebookMissing = {"الفيسبوك غير موجود", "لم تقم بتنزيل الفيسبوك"};
      for (int i = 0; i < 2; i++) {
         // Pass 1 picks index 0, the newest certificate, which is the one in Constants._url.
         Activity screen = i == 0 ? share : pickFromMyWork(share, 0);
         Intent sent = click(screen, R.id.iv_whatsapp);
         assertEquals(Intent.ACTION_SEND, sent.getAction());
         assertEquals("image/*", sent.getType());
         assertEquals("com.whatsapp", sent.getPackage());
         assertSendsFile(Constants._url, sent);
         assertEquals(Constants.app_name + "\nCreated By : " + STORE, sent.getStringExtra(Intent.EXTRA_TEXT));

         // Facebook is not installed, so no activity is recorded and a toast shows instead.
         assertEquals(null, click(screen, R.id.iv_facebook));
         assertEquals(facebookMissing[i], ShadowToast.getTextOfLatestToast());
      }
   }

   /** Another app gets a content URI with a read grant, and reads the whole file through it. */
   private static void assertSendsFile(String path, Intent sent) throws Exception {
      Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
      assertEquals("content", uri.getScheme());
      // The receiving app needs this grant to open the content URI.
      assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
      try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
         // Reads through the content resolver, as another app would, and compares only the byte
         // counts.
         assertEquals(new File(path).length(), in.readAllBytes().length);
      }
   }

   @Test
   public void moreSharesThroughTheChooser() throws Exception {
      Intent chooser = click(makeCertificate("سارة"), R.id.iv_Share_More);
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertSendsFile(Constants._url, sent);
      // No package is set, so the chooser may offer any app.
      assertEquals(null, sent.getPackage());
   }

   @Test
   public void myWorkListsNewestFirstAndSharesThePickedOne() throws Exception {
      makeCertificate("سارة");
      String first = Constants._url;
      // After a second save, index 1 is the older certificate because the list is newest first.
      ShareWorkCertificateActivity work = pickFromMyWork(makeCertificate("أحمد"), 1);
      assertEquals(2, MyWorkActivity.IMAGEALLARY.size());
      assertEquals(Constants._url, MyWorkActivity.IMAGEALLARY.get(0));
      assertEquals(first, MyWorkActivity.IMAGEALLARY.get(1));
      // The re-share preview holds the full 1200 px wide image.
      assertEquals(1200, ((ImageView) work.findViewById(R.id.ivFinalImage)).getDrawable().getIntrinsicWidth());

      Intent sent = click(work, R.id.iv_Share_More).getParcelableExtra(Intent.EXTRA_INTENT);
      assertSendsFile(first, sent);
   }

   @Test
   public void bothScreensLeaveThroughTheRateDialog() {
      ShareActivity share = makeCertificate("سارة");
      for (int i = 0; i < 2; i++) {
         Activity screen = i == 0 ? share : pickFromMyWork(share, 0);
         // Opening either screen loaded an interstitial.
         assertTrue(AdsUtility.interstitialAd.isLoaded());
         // With checks off, the store intent is recorded even though nothing can handle it.
         shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
         screen.onBackPressed();
         Dialog dialog = ShadowDialog.getLatestDialog();
         assertTrue(dialog.isShowing());
         dialog.findViewById(R.id.rate).performClick();
         // Rate opens the store link and closes the dialog, but the screen stays open.
         assertEquals(Uri.parse(STORE), shadowOf(screen).getNextStartedActivity().getData());
         assertFalse(dialog.isShowing());
         assertFalse(screen.isFinishing());

         // With checks on, the store intent cannot resolve, so a toast reports it instead.
         shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
         screen.findViewById(R.id.ivBack).performClick();
         ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
         assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

         ShadowDialog.getLatestDialog().findViewById(R.id.nothanks).performClick();
         // No thanks shows the interstitial, which the stub then marks as not loaded, and it
         // finishes the screen.
         assertFalse(AdsUtility.interstitialAd.isLoaded());
         assertTrue(screen.isFinishing());
      }
   }

   @Test
   public void bannerShowsOnlyWhileANetworkIsActive() {
      ShareActivity share = makeCertificate("سارة");
      // With a network active, the re-share screen adds one banner to its holder.
      LinearLayout adsview = pickFromMyWork(share, 0).findViewById(R.id.adsview);
      assertEquals(View.VISIBLE, adsview.getVisibility());
      assertEquals(1, adsview.getChildCount());

      Context context = RuntimeEnvironment.getApplication();
      // With no active network, the next re-share screen hides the holder and adds no banner.
      shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
      adsview = pickFromMyWork(share, 0).findViewById(R.id.adsview);
      assertEquals(View.GONE, adsview.getVisibility());
      assertEquals(0, adsview.getChildCount());
   }
}
