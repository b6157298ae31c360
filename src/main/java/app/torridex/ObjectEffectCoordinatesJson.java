package app.torridex;

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.json.JSONObject;

public final class ObjectEffectCoordinatesJson {

    /**
     * Writes each of the six coordinates as a float under its own key; anything reading this JSON
     * back must use the same names: x, y, width, height, scale and rotation.
     */
    public static final JSONObject toJson(ObjectEffectCoordinatesParams params) {
        return new JSONObject(MapsKt.mapOf(TuplesKt.to("x", Float.valueOf(params.getX())),
                                           TuplesKt.to("y", Float.valueOf(params.getY())),
                                           TuplesKt.to("width", Float.valueOf(params.getWidth())),
                                           TuplesKt.to("height", Float.valueOf(params.getHeight())),
                                           TuplesKt.to("scale", Float.valueOf(params.getScale())),
                                           TuplesKt.to("rotation", Float.valueOf(params.getRotation()))));
    }

}
