/*
 * Pairs an optional parcelable UUID with an effect's runtime class.
 */
package app.captions4

import android.os.ParcelUuid

data class ObjectEffectData(
    val uuid: ParcelUuid?,
    val type: Class<*>
)
