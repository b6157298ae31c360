/*
 * Holds a parcelable UUID with a Uri; toString prints both under the label Item.
 */
package app.editor6

import android.net.Uri
import android.os.ParcelUuid

data class IdUriPair(
    val id: ParcelUuid,
    val uri: Uri
) {
    override fun toString(): String {
        return "Item(id=" + this.id + ", uri=" + this.uri + ")"
    }
}
