/*
 * Parcelable pairing of text and a link with its start and end times.
 */
package app.export3

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TextLinkData(
    val text: String,
    val link: String,
    val startTimeMs: Long,
    val endTimeMs: Long,
) : Parcelable
