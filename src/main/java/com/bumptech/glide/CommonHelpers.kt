package com.bumptech.glide

import android.content.Context
import android.content.res.AssetManager
import android.database.Cursor
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.graphics.TypefaceCompatUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.browser.ApiResponse
import app.browser.ErrorStateMapper
import app.browser.FailureResult
import app.browser.NetworkErrorResult
import app.browser.UnknownLoadError
import app.captions.ApiException
import java.io.IOException
import java.nio.MappedByteBuffer
import java.nio.charset.Charset
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellationException
import okhttp3.MediaType
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.HttpException

/**
 * The app's fragment, keyboard, cursor and Koin helpers (no Glide code).
 */
object CommonHelpers {

    /** The camera's pinch zoom, 0 to 1000, kept across gestures. */
    @JvmField
    var pinchZoom = 0f

    /** Koin's view model lookup in the given store and scope. */
    @OptIn(KoinInternalApi::class)
    @JvmStatic
    fun <T : ViewModel> resolveViewModel(
        viewModelClass: KClass<T>,
        viewModelStore: ViewModelStore,
        extras: CreationExtras,
        scope: Scope,
        parameters: (() -> ParametersHolder)?
    ): T = resolveViewModel(viewModelClass, viewModelStore, null, extras, null, scope, parameters)

    /** Replaces the container's fragment; with addToBackStack, under tag on the back stack. */
    @JvmStatic
    fun replaceFragment(manager: FragmentManager, fragment: Fragment, tag: String?, containerId: Int, addToBackStack: Boolean) {
        val transaction = manager.beginTransaction().replace(containerId, fragment, tag)
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }

    /** Adds the fragment to the container; with addToBackStack, under tag on the back stack. */
    @JvmStatic
    fun addFragment(manager: FragmentManager, fragment: Fragment, tag: String?, containerId: Int, addToBackStack: Boolean) {
        val transaction = manager.beginTransaction().add(containerId, fragment, tag)
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }

    /** Hides the soft keyboard that the view's window shows. */
    @JvmStatic
    fun hideKeyboard(context: Context, view: View) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Focuses the view and shows the soft keyboard for it. */
    @JvmStatic
    fun showKeyboard(view: View, inputMethodManager: InputMethodManager) {
        view.requestFocus()
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Whether the point, in the view's parent's coordinates, lies on the view. */
    @JvmStatic
    fun containsPoint(view: View, x: Int, y: Int): Boolean {
        val bounds = Rect()
        view.getHitRect(bounds)
        return bounds.contains(x, y)
    }

    /** Each row of the cursor, mapped; none for a null cursor. The cursor stays open. */
    @JvmStatic
    fun <T> mapRows(cursor: Cursor?, mapper: (Cursor) -> T): List<T> {
        val items = ArrayList<T>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(mapper(cursor))
            }
        }
        return items
    }

    /** The body's charset from its content type, UTF-8 when it names none. */
    @JvmStatic
    fun charsetOf(contentType: MediaType?): Charset = contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8

    /** The file at uri mapped into memory, or null if it can't be read. */
    @JvmStatic
    fun mapFile(context: Context, uri: Uri): MappedByteBuffer? = 
        TypefaceCompatUtil.mmap(context, null, uri) as MappedByteBuffer?

    /** Whether the assets hold a non-empty folder at path. */
    @JvmStatic
    fun hasAssetFolder(assets: AssetManager, path: String): Boolean = !assets.list(path).isNullOrEmpty()

    /**
     * Runs a music service request: its answer, or its failure as the error to show (no
     * connection: NetworkErrorResult; an HTTP status: ErrorStateMapper's error for it; any other:
     * UnknownLoadError).
     */
    @JvmStatic
    suspend fun <T> runRequest(request: suspend () -> ApiResponse<T>): ApiResponse<T> = try {
        request()
    } catch (e: CancellationException) {
        throw e
    } catch (e: HttpException) {
        FailureResult(ErrorStateMapper.fromStatusCode(ApiException(e.code(), e.message())))
    } catch (e: IOException) {
        FailureResult(NetworkErrorResult())
    } catch (e: Exception) {
        FailureResult(UnknownLoadError())
    }
}
