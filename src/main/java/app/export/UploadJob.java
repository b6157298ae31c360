/*
 * Tracks one upload for an ExportRequest and starts it on the main dispatcher inside the request's
 * scope, passing the request, the payload and itself to the upload coroutine.
 */
package app.export;

import android.net.Uri;

import dispatchers.AppDispatchers;
import dispatchers.DispatcherSet;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import upload.UploadSuspendLambda;

public final class UploadJob {
   public int retryCount;
   public final Object payload;
   public final ExportRequest request;
   public Uri uri;

   public UploadJob(ExportRequest request, Object payload) {
      this.request = request;
      this.payload = payload;
   }

   public final void launchOnMain() {
      Job job = this.request.job;
      // When the request has no job yet, or its job has finished or been cancelled, nothing is
      // launched.
      if (job != null && job.isActive()) {
         CoroutineScope scope = this.request.scope;
         DispatcherSet dispatchers = AppDispatchers.provider;
         BuildersKt.launch(scope, (CoroutineContext)AppDispatchers.provider.main, CoroutineStart.DEFAULT, new UploadSuspendLambda(this.request, this.payload, this, null));
      }

   }
}
