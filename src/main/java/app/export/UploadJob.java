package app.export;

import android.net.Uri;

import dispatch.AppDispatchers;
import jobs.CoroutineJob;
import jobs.CoroutineLauncher;
import mainthread.CoroutineContextHolder;
import providers.CoroutineDispatcherProvider;
import scopes.LaunchScope;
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
      CoroutineJob job = this.request.job;
      // Launches only while the request's job exists and is active; otherwise the call does
      // nothing.
      if (job != null && job.isActive()) {
         LaunchScope scope = this.request.scope;
         CoroutineDispatcherProvider dispatchers = AppDispatchers.provider;
         // Runs on the main dispatcher, inside the request's scope.
         CoroutineLauncher.launch(scope, (CoroutineContextHolder)AppDispatchers.provider.main, null, new UploadSuspendLambda(this.request, this.payload, this, null), 2);
      }

   }
}
