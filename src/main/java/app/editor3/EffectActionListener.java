package app.editor3;

import android.graphics.Bitmap;

import effects3.TextEffect;
import font.TextMireFen;

/**
 * Text effect editor events: removal, selection, a rendered bitmap with its params and scale, and
 * onLaunched.
 */
public interface EffectActionListener {
    void onEffectRemoved(TextEffect textEffect);

    void onEffectSelected(TextEffect textEffect);

    void onImageReady(Bitmap bitmap, TextMireFen textMireFen, float scale);

    void onLaunched();
}
