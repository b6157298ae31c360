package effects2;

import android.os.ParcelUuid;

/**
 * Visual representation of the timeline entity.
 */
public interface TimelineItem {
   boolean getAttachToTimeline();

   boolean getEditable();

   /**
    * Entity duration in milliseconds.
    */
   long getEffectDurationMs();

   /**
    * Effect end position on timeline in milliseconds.
    */
   long getEndTotalMs();

   ParcelUuid getStableUuid();

   /**
    * Effect start position on timeline in milliseconds.
    */
   long getStartOnTimelineMs();

   int getTimelineIndex();

   /**
    * In TimelineEffect this wraps the placed effect's UUID, unlike getStableUuid, which each
    * subclass supplies.
    */
   ParcelUuid getUuid();
}
