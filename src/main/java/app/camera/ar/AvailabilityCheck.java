/*
 * Lazy provider bound to one CameraArEffectHandler, whose result depends on the variant fixed at
 * construction. One branch joins the handler's settings flag with a repository lookup, and the
 * other builds a new ArEffectSession for that handler.
 */
package app.camera.ar;

import com.fenriro.sdk.arcloud.data.source.model.ArEffect;

import kotlin.jvm.functions.Function0;

// Variant 0 reports whether the background beauty effect can be used; any other variant creates a session.
public final class AvailabilityCheck implements Function0 {
    public final int variant;
    public final CameraArEffectHandler handler;

    public AvailabilityCheck(CameraArEffectHandler cameraArEffectHandler,
            int n) {
        this.variant = n;
        this.handler = cameraArEffectHandler;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                CameraArEffectHandler handler = this.handler;
                boolean enabled = handler.settings.get().enabled;
                // Both values are read before the AND, so the repository is queried even when the
                // setting is off. The match also rests on how the repository compares this freshly
                // built ArEffect.
                boolean available = handler.effectRepository.contains(
                        new ArEffect(0, "BeautyBGEffects", null, null, null, false, 0, null, 253,
                                null));
                return enabled && available;
            }
            default:
                // Each call builds a new session; none is cached or reused.
                return new ArEffectSession(this.handler);
        }
    }
}
