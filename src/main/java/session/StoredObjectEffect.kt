package session

import com.fenriro.sdk.veui.data.session.SerializableObjectEffect

/**
 * An object effect as the session stores it (EditorV1ViewModel's restore reads one back): the session's serialized
 * object effect, whose uuid, placement, start, duration, track and creation time it reads under its own names
 * (app/editor6/StoredObjectEffectNames.kt).
 */
typealias StoredObjectEffect = SerializableObjectEffect
