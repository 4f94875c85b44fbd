/*
 * Rebuilds the shared static IMAGEALLARY from the PNG files in the work folder each time the
 * screen is created, sorts it in reverse string order and shows one image per path in a grid.
 * Tapping a cell stores its index in the static pos and starts the re-share screen, which reads
 * the list at that index. The list and the index both change when this screen is created again.
 */
package com.mellevik.certificatemaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the saved certificates, newest first; the one tapped is shared again in
 * ShareWorkCertificateActivity, which reads IMAGEALLARY at pos.
 */
public class MyWorkActivity extends AppCompatActivity {

   public static ArrayList<String> IMAGEALLARY = new ArrayList<>();
   public static int pos;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_my_work);

      IMAGEALLARY.clear();
      // workFolder creates the folder first, so a fresh install lists an empty folder rather than
      // a missing one.
      for (File file : CertificateEditorActivity.workFolder(this).listFiles()) {
         if (file.getName().endsWith(".png")) {
            IMAGEALLARY.add(file.getPath());
         }
      }
      // Names are save-time milliseconds, so while they have the same number of digits, reverse
      // string order is newest first: a path ending 2000.png sorts before one ending 1000.png.
      Collections.sort(IMAGEALLARY, Collections.reverseOrder());

      GridView gvWork = findViewById(R.id.gvWork);
      gvWork.setAdapter(new ArrayAdapter<String>(this, 0, IMAGEALLARY) {
         @Override
         public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid offers one. adjustViewBounds lets each cell
            // take the image's aspect ratio.
            ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
            image.setAdjustViewBounds(true);
            // The entries are plain file paths with no scheme, which setImageURI decodes straight
            // from the file.
            image.setImageURI(Uri.parse(getItem(position)));
            return image;
         }
      });
      gvWork.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            pos = position;
            startActivity(new Intent(MyWorkActivity.this, ShareWorkCertificateActivity.class));
         }
      });
   }
}
