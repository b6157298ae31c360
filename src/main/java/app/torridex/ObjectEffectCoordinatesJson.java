/*
 * Converts an object effect's six float coordinates (x, y, width, height, scale and rotation) to a
 * flat JSON object and back, using the same key for each field in both directions.
 */
package app.torridex;

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.json.JSONObject;

public final class ObjectEffectCoordinatesJson {

    /**
     * Each float is boxed into the map, so the JSON holds six plain numbers; for example an x of
     * 0.5 is stored as "x": 0.5.
     */
    public static final JSONObject toJson(ObjectEffectCoordinatesParams params) {
        return new JSONObject(MapsKt.mapOf(TuplesKt.to("x", Float.valueOf(params.getX())),
                                           TuplesKt.to("y", Float.valueOf(params.getY())),
                                           TuplesKt.to("width", Float.valueOf(params.getWidth())),
                                           TuplesKt.to("height", Float.valueOf(params.getHeight())),
                                           TuplesKt.to("scale", Float.valueOf(params.getScale())),
                                           TuplesKt.to("rotation", Float.valueOf(params.getRotation()))));
    }

    /** Reads the six coordinates back from the keys that toJson writes. */
    public static final ObjectEffectCoordinatesParams fromJson(JSONObject json) throws org.json.JSONException {
        // getDouble throws JSONException when any key is missing or not numeric, so a partial
        // object fails as a whole; each double is narrowed back to float.
        return new ObjectEffectCoordinatesParams((float) json.getDouble("x"), (float) json.getDouble("y"),
                                                 (float) json.getDouble("width"), (float) json.getDouble("height"),
                                                 (float) json.getDouble("scale"), (float) json.getDouble("rotation"));
    }

}
