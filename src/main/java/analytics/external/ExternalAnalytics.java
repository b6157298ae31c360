/*
 * Wraps an external event in a JSON envelope and logs it under the ExternalSdkAnalytics tag. The
 * envelope holds the event's describe() result as "name" and its toJson() object as "data".
 */
package analytics.external;

import android.util.Log;


import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExternalAnalytics {

  public final EventDispatcher dispatcher;

  public ExternalAnalytics(EventDispatcher dispatcher) {
    this.dispatcher = Objects.requireNonNull(dispatcher);
  }

  public final void dispatch(ExternalEvent event) {
    try {
      JSONObject json = new JSONObject();
      json.put("name", event.describe());
      json.put("data", event.toJson());

      String jsonString = json.toString();

      Log.d("ExternalSdkAnalytics", "Dispatch external event = " + jsonString);

      Log.d("ExternalSdkAnalytics", "onEventReceived = " + jsonString);
    } catch (JSONException e) {
      // A JSONException from building the envelope is rethrown as is, unchecked, so dispatch needs
      // no throws clause.
      throw sneakyThrow(e);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
