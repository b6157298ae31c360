package effects2;

import android.os.ParcelUuid;

import app.parcel.base.Range2;

import com.fenriro.sdk.core.effects.PlacedEffect;

import java.util.UUID;

/**
 * Represents effect on timeline with specified start / end positions.
 *
 * @property effect entity to be placed.
 * @property layerIndex effect layer.
 * @property attached attach effect to the timeline.
 */
public abstract class TimelineEffect extends TimedItem implements TimelineItem {
   public final PlacedEffect effect;
   public final int layerIndex;
   public final boolean attached;

   public TimelineEffect(PlacedEffect effect, int startWindow, int startTime, int startTotal, int endWindow, int endTime, int endTotal, int layerIndex, boolean attached, ParcelUuid uuid) {
      super(startWindow, startTime, startTotal, endWindow, endTime, endTotal);
      this.effect = effect;
      this.layerIndex = layerIndex;
      this.attached = attached;
   }

   public abstract ParcelUuid createStableUuid();

   public final boolean getAttachToTimeline() {
      // Delegates to isAttached so subclass overrides are honoured.
      return this.isAttached();
   }

   public final boolean getEditable() {
      return true;
   }

   public final long getEffectDurationMs() {
      // From the totals: startTotal 1000 and endTotal 3500 give 2500. The subtraction is done in
      // int before widening.
      return (long)(this.endTotal - this.startTotal);
   }

   public final long getEndTotalMs() {
      // Adds the duration back to the start, so it equals endTotal, 3500 in the example above.
      return this.getStartOnTimelineMs() + this.getEffectDurationMs();
   }

   public final ParcelUuid getStableUuid() {
      return this.createStableUuid();
   }

   public final long getStartOnTimelineMs() {
      return (long)this.startTotal;
   }

   // Read names of the totals and of isAttached: startFrameIndex is startTotal, endFrameIndex is
   // endTotal, and an effect is shown when it is attached to the timeline.
   public final int getStartFrameIndex() {
      return this.startTotal;
   }

   public final int getEndFrameIndex() {
      return this.endTotal;
   }

   public final boolean isShown() {
      return this.isAttached();
   }

   // Read names for serializing: the track index is the timeline index, the track uuid the stable uuid.
   public final int trackIndex() {
      return this.getTimelineIndex();
   }

   public final ParcelUuid trackUuid() {
      return this.getStableUuid();
   }

   public final int getTimelineIndex() {
      // Delegates to getLayerIndex so subclass overrides are honoured.
      return this.getLayerIndex();
   }

   public final ParcelUuid getUuid() {
      // A new ParcelUuid on each call, but built from the same effect UUID, so results compare
      // equal.
      return new ParcelUuid(this.getEffectUuid());
   }

   public boolean isAttached() {
      return this.attached;
   }

   public int getLayerIndex() {
      return this.layerIndex;
   }

   public final UUID getEffectUuid() {
      return this.effect.getUuid();
   }

   /**
    * Window, time and total are updated together: containsPosition reads window and time, while
    * duration reads the totals.
    */
   public final void setEnd(Range2 pos, int endTotal) {
      this.endWindow = pos.index;
      this.endTime = pos.offset;
      this.endTotal = endTotal;
   }

   public final void setStart(Range2 pos, int startTotal) {
      this.startWindow = pos.index;
      this.startTime = pos.offset;
      this.startTotal = startTotal;
   }

   public String toString() {
      String s = super.toString();
      return this.effect + "/" + s;
   }
}
