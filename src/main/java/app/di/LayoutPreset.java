/*
 * Immutable preset of index, maxScene and maxVideo. The constructor takes them as maxScene,
 * maxVideo, index.
 */
package app.di;

public final class LayoutPreset {
   public final int index;
   public final int maxScene;
   public final int maxVideo;

   public LayoutPreset(int maxScene, int maxVideo, int index) {
      this.index = index;
      this.maxScene = maxScene;
      this.maxVideo = maxVideo;
   }
}
