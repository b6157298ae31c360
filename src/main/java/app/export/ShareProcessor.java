/*
 * Processor that runs each request as a coroutine on the I/O dispatcher and hands the caller a
 * Deferred for its result.
 */
package app.export;

import android.os.Parcelable;

import app.editor.EditorSuspendLambda;
import dispatchers.AppDispatchers;
import dispatchers.DispatcherSet;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;

import java.util.ArrayList;

public final class ShareProcessor implements Processor {
   public final CoroutineScope scope;

   public ShareProcessor() {
      DispatcherSet dispatchers = AppDispatchers.provider;
      // One scope per instance, so all work from this processor shares its dispatcher and
      // lifetime.
      this.scope = CoroutineScopeKt.CoroutineScope((CoroutineContext)AppDispatchers.provider.io);
   }

   @Override
   public final Deferred process(Parcelable parcelable, ArrayList list) {
      EditorSuspendLambda block = new EditorSuspendLambda(parcelable, null, 8);
      // CoroutineStart.DEFAULT schedules the block at once; EmptyCoroutineContext adds nothing, so
      // the scope's I/O dispatcher applies.
      return BuildersKt.async(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
   }
}
