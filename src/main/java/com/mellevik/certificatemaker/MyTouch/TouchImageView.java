/*
 * Keeps its own matrix and a zoom factor measured against the fitted size. onSizeChanged fits the
 * drawable, centred, into the view and resets zoom to 1. Each pinch step then multiplies both the
 * matrix and zoom by a clamped factor about the gesture's focus. The fit is done only if a
 * drawable is already set when the view is sized. Every touch goes to the scale detector, so the
 * view takes no taps or drags.
 */
package com.mellevik.certificatemaker.MyTouch;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the whole image, fitted to the view, and zooms it by pinching about the fingers' focus,
 * between the fitted size and MAX_ZOOM times that.
 */
public class TouchImageView extends AppCompatImageView {

   static final float MAX_ZOOM = 4f;
   private final Matrix matrix = new Matrix();
   private final ScaleGestureDetector scaleDetector;
   private float zoom = 1f;

   public TouchImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
      setScaleType(ScaleType.MATRIX);
      scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
         @Override
         public boolean onScale(ScaleGestureDetector detector) {
            // Clamps the new zoom to 1..MAX_ZOOM and turns it back into a step. For example, at
            // zoom 3 a pinch of 2 gives min(4, 6) / 3 = 4/3, so zoom ends at exactly 4.
            float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
            zoom *= factor;
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            setImageMatrix(matrix);
            return true;
         }
      });
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      Drawable drawable = getDrawable();
      if (drawable != null) {
         matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                 new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
         zoom = 1f;
         setImageMatrix(matrix);
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      scaleDetector.onTouchEvent(event);
      return true;
   }
}
