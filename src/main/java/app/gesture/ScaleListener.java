/*
 * Receives scale ratios between onStart and onEnd from ScaleGestureHandler.
 */
package app.gesture;

public interface ScaleListener {
   void onStart();

   void onScale(float scaleFactor);

   void onEnd();
}
