/*
 * Analytics event recording whether an export succeeded, sent under a fixed name with a single
 * boolean parameter; equality and hashing depend on that one flag alone.
 */
package analytics;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Event for export editing result
 *
 * @property exportSuccess true if successful export.
 */
public final class ExportEvent extends AnalyticsEvent {
   public final boolean exportSuccess;

   public ExportEvent(boolean exportSuccess) {
      this.exportSuccess = exportSuccess;
   }

   @Override
   public final String getEventName() {
      return "export_pe";
   }

   @Override
   public final Map build() {
      // The flag is boxed into a one-entry map, so a failed export builds {export_success=false}.
      return MapsKt.mapOf(TuplesKt.to("export_success", Boolean.valueOf(this.exportSuccess)));
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof ExportEvent)) {
         return false;
      }
      ExportEvent exportEvent = (ExportEvent) other;
      // Two events are equal exactly when their flags match, which keeps equals consistent with
      // hashCode below.
      return this.exportSuccess == exportEvent.exportSuccess;
   }

   @Override
   public final int hashCode() {
      return Boolean.hashCode(this.exportSuccess);
   }

   @Override
   public final String toString() {
      return "Export(exportSuccess=" + this.exportSuccess + ")";
   }
}
