/*
 * Subclass that only passes 0 to its superclass constructor.
 */
package app.session2;

public final class MediaSessionStub extends android.support.v4.media.session.b_2 {
   public MediaSessionStub() {
      super(0);
   }
}
