/*
 * Property reference for additionalInfo, the last sort key that sortEffects uses for timed
 * effects.
 */
package app.editor2

import com.fenriro.sdk.veui.data.session.SerializableTimedEffect
import kotlin.reflect.KProperty1

internal val TimedEffectAdditionalInfoProperty: KProperty1<SerializableTimedEffect, String?> =
    SerializableTimedEffect::additionalInfo
