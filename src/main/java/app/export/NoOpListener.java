package app.export;

/**
 * ExportEventBus whose onCleared does nothing.
 */
public final class NoOpListener implements ExportEventBus {
   @Override
   public final void onCleared() {
   }
}
