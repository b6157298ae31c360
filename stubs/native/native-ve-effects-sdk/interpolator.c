/*
 * Stand-in for the maker's native effects library (native-ve-effects-sdk, not available here): the six easing
 * functions of com.fenriro.sdk.effects.ve.visual.NativeInterpolator, by which the effect renderers (Soul, Flash,
 * Cathode) animate a value from start to finish at a frame's time in seconds. The parameters are those of
 * com.fenriro.sdk.core.effects.e_2 (its direct buffer in native order): the animation's duration and the pause before
 * it, in milliseconds, and whether the two repeat. Within the pause the value is start; after a single run it stays
 * finish. Plain C math (the usual easing curves), built for this machine by tools/prepare.sh.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <string.h>

/* The animation's progress, 0 to 1, at time seconds. */
static double progress(JNIEnv *env, jobject params, jfloat time) {
    const uint8_t *bytes = (*env)->GetDirectBufferAddress(env, params);
    int64_t duration, pause;
    memcpy(&duration, bytes, 8);
    memcpy(&pause, bytes + 8, 8);
    double ms = time * 1000.0;
    if (bytes[16] && duration + pause > 0) ms = fmod(ms, (double) (duration + pause));
    ms -= pause;
    if (ms <= 0) return 0;
    if (ms >= duration) return 1;
    return ms / duration;
}

#define EASING(name, formula) \
    JNIEXPORT jfloat JNICALL Java_com_fenriro_sdk_effects_ve_visual_NativeInterpolator_##name( \
            JNIEnv *env, jobject self, jobject params, jfloat time, jfloat start, jfloat finish) { \
        double t = progress(env, params, time); \
        return (jfloat) (start + (finish - start) * (formula)); \
    }

EASING(animatedFloatSineEaseIn, 1 - cos(t * M_PI / 2))
EASING(animatedFloatSineEaseOut, sin(t * M_PI / 2))
EASING(animatedFloatQuadEaseInOut, t < 0.5 ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t))
EASING(animatedFloatExpoEaseIn, t == 0 ? 0 : pow(2, 10 * (t - 1)))
EASING(animatedFloatExpoEaseInOut, t == 0 ? 0 : t == 1 ? 1 : t < 0.5 ? pow(2, 20 * t - 10) / 2 : 1 - pow(2, 10 - 20 * t) / 2)
EASING(animatedFloatLinearEaseInOut, t)
