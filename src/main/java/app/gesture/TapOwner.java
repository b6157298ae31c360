package app.gesture;

/**
 * Receives the taps that TapGestureHandler recognises.
 */
public interface TapOwner {
   void onTap();
}
