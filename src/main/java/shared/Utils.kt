package shared

import android.content.Context
import app.decoder.EditorUtils
import okio.ByteString
import okio.Options

/** The permission handler's and the JSON names' helpers that ActionDispatcher calls. */
object Utils {

    /** The manifest names behind one permission kind: null when the kind needs none. */
    @JvmStatic
    fun getManifestNames(context: Context?, permission: Int): ArrayList<String>? =
        context?.let { EditorUtils.collectRequiredPermissions(it, permission) }

    /** okio's selection table over the encoded names, in their order. */
    @JvmStatic
    fun selectOptions(names: Array<ByteString?>): Options = Options.of(*names.requireNoNulls())
}
