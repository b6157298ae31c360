/*
 * Parameterless analytics event marking that the photo editor opened; callers share one instance,
 * and it builds an empty parameter map.
 */
package analytics;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class PhotoEditorOpened extends AnalyticsEvent {
   public static final PhotoEditorOpened INSTANCE = new PhotoEditorOpened();

   @Override
   public final String getEventName() {
      return "present_pe";
   }

   @Override
   public final Map build() {
      return MapsKt.emptyMap();
   }

   @Override
   public final String toString() {
      return "PhotoEditorOpened";
   }
}
