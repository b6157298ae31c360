/*
 * Property reference for type, the second sort key that sortEffects uses for timed effects.
 */
package app.editor2

import com.fenriro.sdk.veui.data.session.SerializableTimedEffect
import kotlin.reflect.KProperty1

internal val TimedEffectTypeProperty: KProperty1<SerializableTimedEffect, Int> =
    SerializableTimedEffect::type
