/*
 * Single shared event for an idle export; ExportRequest starts from it.
 */
package app.export;

public final class IdleState extends ExportEvent {
   public static final IdleState INSTANCE = new IdleState();
}
