package app.export;

import android.os.Parcelable;

import app.editor.EditorSuspendLambda;
import dispatch.AppDispatchers;
import jobs.CoroutineLauncher;
import jobs.MediaInfo;
import jobs.MusicEditorViewModel;
import providers.CoroutineDispatcherProvider;
import scheduling.IoScheduler;
import scopes.LaunchScope;

import java.util.ArrayList;

/**
 * Processor that runs each item in its own I/O-dispatcher scope.
 */
public final class ShareProcessor implements Processor {
   public final LaunchScope scope;

   public ShareProcessor() {
      CoroutineDispatcherProvider dispatchers = AppDispatchers.provider;
      this.scope = MusicEditorViewModel.scopeOf((IoScheduler)AppDispatchers.provider.io);
   }

   @Override
   public final MediaInfo process(Parcelable parcelable, ArrayList list) {
      // The parcelable is handed to the block; the returned result comes from the async start.
      EditorSuspendLambda block = new EditorSuspendLambda(parcelable, null, 8);
      return CoroutineLauncher.startAsync(this.scope, null, block, 3);
   }
}
