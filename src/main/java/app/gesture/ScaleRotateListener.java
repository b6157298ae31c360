/*
 * Receives rotation angles, scale factors and pan offsets, plus tap, long-press, cancel and
 * start/end notifications.
 */
package app.gesture;

public interface ScaleRotateListener {
   void onRotate(float angle);

   void onScale(float scaleFactor);

   void onPan(float deltaX, float deltaY, float startX, float startY);

   void onCancel();

   void onTap();

   void onLongPress();

   void onRotateStart();

   void onRotateEnd();

   void onTransformStart();

   void onTransformEnd();
}
