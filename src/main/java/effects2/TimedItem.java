package effects2;

import app.parcel.base.Range2;

/**
 * Represents entity on timeline with specified start / end positions.
 *
 * @property startWindow position of segment on timeline.
 * @property startTotal millisecond position of segment on timeline.
 * @property endWindow position of segment on timeline.
 * @property endTotal millisecond position of segment on timeline.
 */
public abstract class TimedItem {
   public int startWindow;
   public int startTime;
   public int startTotal;
   public int endWindow;
   public int endTime;
   public int endTotal;

   public TimedItem(int startWindow, int startTime, int startTotal, int endWindow, int endTime, int endTotal) {
      super();
      this.startWindow = startWindow;
      this.startTime = startTime;
      this.startTotal = startTotal;
      this.endWindow = endWindow;
      this.endTime = endTime;
      this.endTotal = endTotal;
   }

   /**
    * Both bounds are inclusive. With start (2, 100) and end (5, 40), windows 3 and 4 always match,
    * window 2 needs time >= 100, and window 5 needs time <= 40.
    */
   public final boolean containsPosition(Range2 pos) {
      int window = pos.index;
      int time = pos.offset;
      int startWindow = this.startWindow;
      int endWindow = this.endWindow;
      // Windows strictly between start and end are always inside
      if (window >= endWindow || startWindow + 1 > window) {
         boolean atStart = window == startWindow;
         boolean atEnd = window == endWindow;
         // When start and end share a window, time must satisfy both bounds at once.
         if (atStart && atEnd) {
            if (time <= this.endTime && this.startTime <= time) {
               return true;
            }
         } else if (atStart ? time >= this.startTime : atEnd && time <= this.endTime) {
            return true;
         }
         return false;
      }
      return true;
   }

   public String toString() {
      int startWindow = this.startWindow;
      int startTime = this.startTime;
      int startTotal = this.startTotal;
      int endWindow = this.endWindow;
      int endTime = this.endTime;
      int endTotal = this.endTotal;
      StringBuilder builder = new StringBuilder();
      builder.append("startWindow = ");
      builder.append(startWindow);
      builder.append(", startTime = ");
      builder.append(startTime);
      builder.append(", startTotal = ");
      builder.append(startTotal);
      builder.append(", endWindow = ");
      builder.append(endWindow);
      builder.append(", endTime = ");
      builder.append(endTime);
      builder.append(", endTotal = ");
      builder.append(endTotal);
      return builder.toString();
   }
}
