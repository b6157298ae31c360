package camera

import android.net.Uri

/** The gallery button's newest gallery item, whose image the button loads from [uri]. */
class Content(@JvmField val uri: Uri?) : PlaceholderState() {

    override fun equals(other: Any?): Boolean = other is Content && other.uri == uri

    override fun hashCode(): Int = uri?.hashCode() ?: 0

    override fun toString(): String = "Content(uri=$uri)"
}
