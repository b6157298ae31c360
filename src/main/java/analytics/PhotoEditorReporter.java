/*
 * Sends analytics events: it checks the event name, merges the event's parameters with the device
 * params, serializes them as JSON and passes them on with the sink's stats-collection setting.
 */
package analytics;

import android.util.Log;

import org.json.JSONObject;

import analytics.external.EventReporter;

import app.callback.License;
import app.callback.LicenseController;

import analytics.external.EventBuilder;

public final class PhotoEditorReporter implements EventReporter {
   public final DeviceParamsProvider paramsProvider;
   public final License eventSink;

   public PhotoEditorReporter(DeviceParamsProvider paramsProvider, License eventSink) {
      this.paramsProvider = paramsProvider;
      this.eventSink = eventSink;
   }

   /**
    * Reports the event together with the device params; events without a name are skipped.
    */
   public final void report(EventBuilder event) {
      String eventName = event.getEventName();
      // An empty name is only logged as a warning and nothing is sent.
      if (eventName.length() == 0) {
         Log.w("PhotoEditorReporter", "Cannot report event = " + eventName, null);
      } else {
         Log.d("PhotoEditorReporter", "Report event = " + event);
         // The JSONObject is built from the merged map, so the params string also carries
         // os_version and sdk_version.
         String params = (new JSONObject(this.paramsProvider.map(event))).toString();
         LicenseController.sendEventIfEnabled(eventName, params, this.eventSink.getCollectStats());
      }
   }
}
