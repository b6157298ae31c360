/*
 * Holds the dependencies and state of one export: the API, event bus, target Uri, preferences,
 * session, processor and event mapper. It also holds a LiveData of export events that starts at
 * IdleState, a coroutine scope on the background dispatcher, an empty extras Bundle and a job
 * slot. UploadJob reads this object's scope and job to decide whether to launch upload work.
 */
package app.export;

import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import analytics.external.EventMapper;
import app.export2.ExportApi;
import dispatchers.AppDispatchers;
import dispatchers.DispatcherSet;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;

public final class ExportRequest {
   public final EventMapper cache;
   public final ExportEventBus route;
   public final MutableLiveData<ExportEvent> lifecycleData = new MutableLiveData<>(IdleState.INSTANCE);
   public final ExportPreferences params;
   public final Bundle extras;
   /**
    * Null until assigned outside the constructor; UploadJob launches only while this job is
    * active.
    */
   public Job job;
   public final CoroutineScope scope;
   public final Processor converter;
   public final ExportApi store;
   public final Uri uri;
   public final ExportSession config;

   public ExportRequest(ExportApi store, ExportEventBus route, Uri uri, ExportPreferences params, ExportSession config, Processor converter, EventMapper cache) {
      store.getClass();
      route.getClass();
      uri.getClass();
      params.getClass();
      config.getClass();
      converter.getClass();
      cache.getClass();
      this.store = store;
      this.route = route;
      this.uri = uri;
      this.params = params;
      this.config = config;
      this.converter = converter;
      this.cache = cache;
      DispatcherSet dispatchers = AppDispatchers.provider;
      this.scope = CoroutineScopeKt.CoroutineScope((CoroutineContext)AppDispatchers.provider.background);
      this.extras = new Bundle();
   }
}
