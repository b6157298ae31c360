/*
 * Contract through which object effects report being added, selected or removed, get their
 * coordinates updated or applied (with a flag on apply), and expose the surface size.
 */
package app.editor;

import android.util.Size;

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams;

import effects3.ObjectEffect;

public interface ObjectEffectController {
    void updateCoordinates(ObjectEffect effect, ObjectEffectCoordinatesParams params);

    void applyCoordinates(ObjectEffect effect, ObjectEffectCoordinatesParams params, boolean flag);

    void onObjectRemoved(ObjectEffect effect);

    void onObjectSelected(ObjectEffect effect);

    void onObjectAdded(ObjectEffect effect);

    Size getSurfaceSize();
}
