/*
 * A cover state holding the resulting uri; toString labels it Success.
 */
package app.editor9

import android.net.Uri

data class UriSuccess(val uri: Uri) : CoverState() {
    override fun toString(): String {
        return "Success(uri=$uri)"
    }
}
