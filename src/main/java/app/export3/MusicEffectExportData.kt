/*
 * Parcelable record pairing a music effect's title and type with its Uri; Parcelize generates the
 * parceling code.
 */
package app.export3

import android.net.Uri
import android.os.Parcelable
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import kotlinx.parcelize.Parcelize

@Parcelize
data class MusicEffectExportData(
    val title: String,
    val type: MusicEffectType,
    val uri: Uri
) : Parcelable
