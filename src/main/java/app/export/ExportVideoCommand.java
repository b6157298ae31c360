/*
 * Analytics event that reports a video export's mask list under the name export_video.
 */
package app.export;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.external.ExternalEvent;

public final class ExportVideoCommand extends ExternalEvent {
   public final ArrayList masks;

   public ExportVideoCommand(ArrayList masks) {
      this.masks = masks;
   }

   @Override
   public final JSONObject toJson() throws JSONException {
      // The masks become a JSON array under the key masks, giving {"masks":[...]}.
      return (new JSONObject()).put("masks", new JSONArray(this.masks));
   }

   @Override
   public final String describe() {
      return "export_video";
   }
}
