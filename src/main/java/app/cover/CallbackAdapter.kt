/*
 * Turns an activity result into work for one of two targets, chosen by the integer mode given at
 * construction. Mode 0 treats the result as a picked image Uri for CoverImageFragment. Once the
 * view model's video source validates the Uri, the image is copied into the app cache under a name
 * from the editor's file name helper, and the cache file's Uri is published on the view model's
 * cover state as a gallery cover. Any other mode passes the raw result to a CallbackDispatcher
 * unchanged. The callback object must match the mode, because each branch casts it without a
 * check.
 */
package app.cover

import android.content.ContentResolver
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResultCallback
import app.torridex.SessionEditor
import app.gallery3.ValidationResult
import app.handlers.CallbackDispatcher
import app.ui.AppUi
import com.circliva.circliva.R
import java.io.File
import java.io.FileOutputStream

internal class CallbackAdapter(private val callback: Any, private val mode: Int) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (mode) {
            0 -> {
                result as Uri?
                val fragment = callback as CoverImageFragment
                val viewModel = fragment.getViewModel()
                val contentResolver = fragment.requireContext().contentResolver
                val file1: File

                if (!android.support.v4.media.session.b_2.E(result)) {
                    result as Uri
                    // A Uri that does not validate as VALID_FILE only shows the not-supported
                    // snackbar, and the cover state is left unchanged.
                    if (viewModel.videoSource.validate(result) != ValidationResult.VALID_FILE) {
                        AppUi.showSnackbar(
                            R.string.err_file_not_supported,
                            fragment.binding!!.layout
                        )
                    } else {
                        // Setting this flag stops setBusy from re-enabling the thumbnail picker
                        // and from resetting the cover to the empty Uri.
                        viewModel.isSurfaceAttached = true
                        val coverState = viewModel.coverState
                        val commonResources = viewModel.resources
                        val cacheDir: File = viewModel.context.cacheDir
                        val editor = commonResources as SessionEditor
                        Log.d("SessionEditor", "Save external file = " + result)
                        var fileExtension: String? = null
                        // For content Uris the extension comes from the MIME type the resolver
                        // reports; other schemes read it from the Uri string.
                        fileExtension = if (result.scheme == ContentResolver.SCHEME_CONTENT) {
                            val mimeTypeMap = MimeTypeMap.getSingleton()
                            mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(result))
                        } else {
                            MimeTypeMap.getFileExtensionFromUrl(result.toString())
                        }
                        // A dot is added only when an extension was found, so an image/png content
                        // Uri gives the formatted name plus ".png", and an unknown type gives the
                        // bare formatted name.
                        val ext = if (fileExtension.isNullOrEmpty()) "" else ".$fileExtension"
                        val name: String = editor.fileNameHelper.formatNow() + ext
                        file1 = File(cacheDir, name)

                        // Copy the picked image into the cache directory
                        contentResolver.openInputStream(result)?.use { `is` ->
                            FileOutputStream(file1).use { finalFile ->
                                `is`.copyTo(
                                    finalFile
                                )
                            }
                        }

                        coverState.value = CoverData(true, Uri.fromFile(file1))
                    }
                }
            }
            else -> {
                (callback as CallbackDispatcher).invoke(result)
            }
        }
    }
}
