package app.export;

/**
 * ExportEventBus whose onVideoExported does nothing.
 */
public final class NoOpListener implements ExportEventBus {
   @Override
   public final void onVideoExported(ExportedVideo video) {
   }
}
