/*
 * Draws the certificate on a fixed 1200 by 850 canvas when save is tapped: a cream ground, a gold
 * border, the title in gold and the typed name in black, both centred. The bitmap is written as a
 * PNG into the work folder. Its path and the bitmap itself are left in shared statics
 * (Constants._url, finalbitmap) for the share screen, which is started next. A failed write shows
 * the error as a toast and starts nothing.
 */
package com.mellevik.certificatemaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start: the recipient's name is typed and saved. The certificate is drawn, written as a
 * new PNG file into the work folder, and previewed in ShareActivity.
 */
public class CertificateEditorActivity extends AppCompatActivity {

   /**
    * Replaced on every successful save, so it always matches the file in Constants._url.
    */
   public static Bitmap finalbitmap;
   private EditText etName;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_certificate_editor);
      etName = findViewById(R.id.etName);
      findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            saveCertificate();
         }
      });
   }

   /** The folder of saved certificates, which MyWorkActivity lists. */
   static File workFolder(Context context) {
      File folder = new File(context.getExternalFilesDir(null), "certificates");
      // Called on every use so the folder exists before any write or listing; its result is
      // ignored because it is also false when the folder already exists.
      folder.mkdirs();
      return folder;
   }

   private void saveCertificate() {
      Bitmap bitmap = Bitmap.createBitmap(1200, 850, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      canvas.drawColor(Color.rgb(255, 248, 225));
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(24);
      paint.setColor(Color.rgb(184, 134, 11));
      // The 24 px stroke is centred on the rectangle, so the border runs from 28 to 52 px in from
      // each edge (40 minus 12, 40 plus 12).
      canvas.drawRect(40, 40, 1160, 810, paint);
      paint.setStyle(Paint.Style.FILL);
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTextSize(96);
      // x 600 is half the 1200 width, and with CENTER alignment the text centres on it; y is the
      // text's baseline.
      canvas.drawText(getString(R.string.certificate_title), 600, 300, paint);
      paint.setColor(Color.BLACK);
      paint.setTextSize(72);
      // An empty name draws nothing here, but the file is still saved.
      canvas.drawText(etName.getText().toString(), 600, 520, paint);

      // Named by the time of saving, so each save is a new file and names sort oldest first.
      File file = new File(workFolder(this), System.currentTimeMillis() + ".png");
      try (FileOutputStream out = new FileOutputStream(file)) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      } catch (IOException e) {
         Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
         return;
      }
      // Set only after the write succeeded, because the failure branch returns first.
      Constants._url = file.getPath();
      finalbitmap = bitmap;
      startActivity(new Intent(this, ShareActivity.class));
   }
}
