/*
 * Reports analytics events. Each EventBuilder is mapped through the EventMapper, serialized to
 * JSON and logged, then its name and JSON go to LicenseController together with the license's
 * getCollectVEAnalytics flag, which sendEventIfEnabled uses to decide whether to send.
 */
package app.reporting;

import android.util.Log;

import org.json.JSONObject;

import analytics.external.EventBuilder;
import analytics.external.EventMapper;
import analytics.external.EventReporter;

import app.callback.LicenseController;

public final class VideoEditorEventReporter implements EventReporter {
    private static final String TAG = "VideoEditorReporter";
    public final EventMapper sink;

    public VideoEditorEventReporter(EventMapper eventMapper) {
        LicenseController licenseController = LicenseController.INSTANCE;
        this.sink = eventMapper;
    }

    @Override // analytics.external.EventReporter
    public final void report(EventBuilder eventBuilder) {
        String eventName = eventBuilder.getEventName();
        // Events with an empty name are never sent. They only produce a warning log.
        if (eventName.length() != 0) {
            // The mapped event is serialized once, and that single string serves both the debug
            // log and the send.
            String jSONObject = new JSONObject(this.sink.map(eventBuilder)).toString();
            Log.d(TAG, "Report event = " + eventBuilder + ", value = " + jSONObject);
            LicenseController licenseController = LicenseController.INSTANCE;
            LicenseController.sendEventIfEnabled(eventName, jSONObject, LicenseController.getLicense().getCollectVEAnalytics());
            return;
        }
        // This branch runs only for an empty name, so the warning text ends right after its
        // prefix.
        Log.w(TAG, "Cannot report event = ".concat(eventName), null);
    }
}
