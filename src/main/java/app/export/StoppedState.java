/*
 * Export event for a stop, always reporting ExportAction.CANCEL as its reason.
 */
package app.export;

public final class StoppedState extends ExportEvent {
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // The reason is fixed, so any two StoppedState objects are equal and share one hash code.
         return !(other instanceof StoppedState) ? false : ExportAction.CANCEL == ExportAction.CANCEL;
      }
   }

   @Override
   public final int hashCode() {
      return ExportAction.CANCEL.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Stopped(reason=");
      builder.append(ExportAction.CANCEL);
      builder.append(')');
      return builder.toString();
   }
}
