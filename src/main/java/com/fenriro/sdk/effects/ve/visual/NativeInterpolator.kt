/*
 * Forwards six float-animation calls to native code in native-ve-effects-sdk. Each public overload
 * takes an e_2 and passes its a buffer, with time, start and finish unchanged, to the private
 * external function of the same name. It then returns that function's result.
 */
package com.fenriro.sdk.effects.ve.visual

import com.fenriro.sdk.core.effects.e_2
import java.nio.ByteBuffer

internal object NativeInterpolator {

    /**
     * These are private external entry points. The public overloads with the same names differ
     * only in taking an e_2 as the first parameter.
     */
    private external fun animatedFloatSineEaseIn(params: ByteBuffer, time: Float, start: Float, finish: Float): Float

    private external fun animatedFloatSineEaseOut(params: ByteBuffer, time: Float, start: Float, finish: Float): Float

    private external fun animatedFloatQuadEaseInOut(params: ByteBuffer, time: Float, start: Float, finish: Float): Float

    private external fun animatedFloatExpoEaseIn(params: ByteBuffer, time: Float, start: Float, finish: Float): Float

    private external fun animatedFloatExpoEaseInOut(params: ByteBuffer, time: Float, start: Float, finish: Float): Float

    private external fun animatedFloatLinearEaseInOut(params: ByteBuffer, time: Float, start: Float, finish: Float): Float

    /**
     * All six wrappers follow this pattern: only params.a reaches native code.
     */
    fun animatedFloatSineEaseIn(params: e_2, time: Float, start: Float, finish: Float): Float {
        return animatedFloatSineEaseIn(params.a, time, start, finish)
    }

    fun animatedFloatSineEaseOut(params: e_2, time: Float, start: Float, finish: Float): Float {
        return animatedFloatSineEaseOut(params.a, time, start, finish)
    }

    fun animatedFloatQuadEaseInOut(params: e_2, time: Float, start: Float, finish: Float): Float {
        return animatedFloatQuadEaseInOut(params.a, time, start, finish)
    }

    fun animatedFloatExpoEaseIn(params: e_2, time: Float, start: Float, finish: Float): Float {
        return animatedFloatExpoEaseIn(params.a, time, start, finish)
    }

    fun animatedFloatExpoEaseInOut(params: e_2, time: Float, start: Float, finish: Float): Float {
        return animatedFloatExpoEaseInOut(params.a, time, start, finish)
    }

    fun animatedFloatLinearEaseInOut(params: e_2, time: Float, start: Float, finish: Float): Float {
        return animatedFloatLinearEaseInOut(params.a, time, start, finish)
    }

    /**
     * Runs on the object's first access, so the library is loaded before any external call; if
     * loading fails, System.loadLibrary throws UnsatisfiedLinkError and the object can't be
     * initialized.
     */
    init {
        System.loadLibrary("native-ve-effects-sdk")
    }
}
