/*
 * Property reference for drawableClassName, the first sort key that sortEffects uses for timed
 * effects.
 */
package app.editor2

import com.fenriro.sdk.veui.data.session.SerializableTimedEffect
import kotlin.reflect.KProperty1

internal val TimedEffectDrawableClassNameProperty: KProperty1<SerializableTimedEffect, String?> =
    SerializableTimedEffect::drawableClassName
