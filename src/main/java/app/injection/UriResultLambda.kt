/*
 * Delivers the given Uri to a ResultCallback as a successful Result.
 */
package app.injection

import android.net.Uri
import app.callback.ResultCallback

class UriResultLambda(
    private val callback: ResultCallback,
    private val uri: Uri
) {
    operator fun invoke() {
        callback(Result.success(uri))
    }
}
