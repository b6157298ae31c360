/*
 * Extends an event's parameter map with the device OS release and a fixed SDK version string.
 */
package analytics;

import android.os.Build;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import analytics.external.EventBuilder;
import analytics.external.EventMapper;

/**
 * Provides params "os_version" and "sdk_version"
 */
public final class DeviceParamsProvider implements EventMapper {
   public final Map map(EventBuilder event) {
      // plus returns a new map, and on a key clash the device values replace the event's own.
      return MapsKt.plus(event.build(), MapsKt.mapOf(TuplesKt.to("os_version", Build.VERSION.RELEASE), TuplesKt.to("sdk_version", "1.4.2")));
   }
}
