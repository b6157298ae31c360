/*
 * Packs many unrelated deferred actions into one function object: the constructor stores a target
 * and a numeric kind, and invoke() casts the target to the type that kind expects and runs only
 * that branch. Depending on the kind, a branch builds an object (an animator, a text watcher, an
 * API service, a context holder), reads a dimension, changes view or view-model state, or calls a
 * stored callback. No state is kept between calls, so each call repeats its work and builds new
 * objects.
 */
package app.editor

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Application
import android.content.res.AssetManager
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import app.storage.PhotoEffectStorage

import com.fenriro.sdk.pe.editor.TextEffectView
import com.fenriro.sdk.veui.ui.widget.BoardView
import com.fenriro.sdk.veui.ui.widget.InterestView
import com.fenriro.sdk.veui.ui.widget.PipetteView
import com.fenriro.sdk.veui.ui.widget.SpeedSeekBar
import com.bumptech.glide.CommonHelpers
import com.circliva.circliva.R

import java.util.concurrent.TimeUnit

import kotlin.time.AbstractLongTimeSource

import app.prirenix.SessionState as ApiProvider
import app.prirenix.AudioDownloadApi as ApiService
import app.ui.helpers.ContextHolder
import app.audio.BrowserViewModel
import app.audio.NoneResult
import app.editor3.ActionAdapter as EditState
import app.editor3.TimelineBaseViewModel as EditViewModel
import app.firebase.CompositeDispatcher
import okhttp3.OkHttpClient
import retrofit2.converter.moshi.MoshiConverterFactory
import app.photo.ui.PhotoEditorMode
import app.browser.SearchPage
import retrofit2.Retrofit
import app.effects.EffectPlayerSession as SourceHolder
import app.effects.TouchInputListener as SourceReader
import app.editor.ui.TimelineManager

/**
 * Runs one of several deferred actions on [target]; [kind] selects the action.
 */
class ThunkDispatcher(
    val target: Any?,
    val kind: Int
) : () -> Any?
{
    /**
     * Each kind casts target to its own type, and a mismatch throws ClassCastException. Kind 14 (a copy
     * of okio's ResourceFileSystem internals, ThunkDispatcherOkio.kt) and kinds 4-6, 8, 9, 15, 17-19, 21, 24,
     * 27, 28 and the former last branch (library copies, ThunkDispatcherLibraryRoles.kt) stay out of the
     * build, as nothing creates them: they, like any kind outside 0..28, throw.
     */
    override fun invoke(): Any? = when (kind)
    {
        0 -> (target as BoardView).let { boardView ->
            ValueAnimator().apply {
                // Needs at least two guideline colors. ArgbEvaluator blends each color channel
                // separately, so the values move from the first color to the second instead of
                // counting through the packed integers. The animator is returned without being
                // started.
                setIntValues(boardView.guidelineColors[0], boardView.guidelineColors[1])
                setEvaluator(ArgbEvaluator())
                addUpdateListener(AnimatorUpdateHandler(boardView, 0))
                setDuration(250L)
            }
        }
        1 -> (target as InterestView).let { interestView ->
            val editText: AppCompatEditText = interestView.editTextHolder.rootView as AppCompatEditText
            // The holder's root view must itself be an AppCompatEditText, or the cast throws. The
            // watcher is returned for the caller to use.
            InterestTextWatcher(interestView, editText)
        }
        2 -> (target as PipetteView).let { pipetteView ->
            (pipetteView.binding.effectActionText as LinearLayout).visibility = View.GONE
            pipetteView.visibility = View.GONE
            // The lambda ends with an assignment, so this kind yields Unit.
            pipetteView.pinAnimator = null
        }
        // getDimensionPixelSize turns the dimension into whole pixels, rounding it and keeping any
        // nonzero size at one pixel or more.
        3 -> (target as SpeedSeekBar).let { case ->
            case.resources.getDimensionPixelSize(R.dimen.speed_seek_bar_height)
        }
        // Each call wraps the session's input wrapper in a new reader.
        7 -> (target as SourceHolder).let { case ->
            SourceReader(case.inputWrapper)
        }
        10 -> (target as BrowserViewModel).let { case ->
            if (case.playerState.value?.page is SearchPage)
            {
                // A null state, or any page other than SearchPage, skips the emit. The result of
                // tryEmit is dropped, so this kind yields true either way.
                case.actions.tryEmit(NoneResult.instance)
            }
            true
        }
        // Like kind 2, this ends with an assignment and yields Unit.
        11 -> (target as EditState).let { case ->
            case.listEnabled = true
        }
        12 -> (target as EditViewModel<Nothing>).let { case ->
            case.selectedClip.value = null
            Unit
        }
        13 -> (target as ApiProvider).let { case ->
            val serviceClass = ApiService::class.java
            val restBuilder = Retrofit.Builder()
            // Every call builds a new client and a new service. The owner's interceptor runs on
            // each request, and the connect, read and write timeouts are each 60 seconds.
            val clientBuilder = OkHttpClient().newBuilder()
            clientBuilder.addInterceptor(case.owner)
            val timeUnit = TimeUnit.SECONDS
            clientBuilder.connectTimeout(60L, timeUnit)
            clientBuilder.readTimeout(60L, timeUnit)
            clientBuilder.writeTimeout(60L, timeUnit)
            restBuilder.client(clientBuilder.build())
            restBuilder.baseUrl("http://localhost/")
            restBuilder.addConverterFactory(MoshiConverterFactory.create())
            // Retrofit's build() needs the base URL that was set above. create() returns an object
            // that implements the service interface.
            restBuilder.build().create(serviceClass)
        }
        16 -> (target as PhotoEffectStorage).let { case1 ->
            val pEEffectsDir = case1.cacheEffectDir
            val effectsDirPath = pEEffectsDir.absolutePath
            val pEAppBnbResourcesFile = case1.filesEffectDir
            Log.d("PhotoEditorEffect", "\n        Looking for PhotoEditor effect in \n        - [bnb-resources/photo_editor/Beauty/] in Android Assets\n        - [$effectsDirPath] on disk\n        - [${pEAppBnbResourcesFile.absolutePath}] on disk\n    ".trimIndent())
            val assets: AssetManager = case1.context.assets
            // The locations are checked in a fixed order: assets, then the cache directory, then
            // the files directory. If the asset folder is missing but both directories exist,
            // CACHE is returned rather than FILES.
            if (CommonHelpers.hasAssetFolder(assets, "bnb-resources/photo_editor/Beauty/"))
            {
                Log.d("PhotoEditorEffect", "PE effect is in assets!")
                PhotoEditorMode.BUILT_IN
            }
            else if (pEEffectsDir.exists() && pEEffectsDir.isDirectory)
            {
                Log.d("PhotoEditorEffect", "PE effect is on disk = " + pEEffectsDir.getAbsolutePath())
                PhotoEditorMode.CACHE
            }
            else if (pEAppBnbResourcesFile.exists() && pEAppBnbResourcesFile.isDirectory)
            {
                Log.d("PhotoEditorEffect", "PE effect is on disk = " + pEAppBnbResourcesFile.absolutePath)
                PhotoEditorMode.FILES
            }
            else
            {
                Log.e("PhotoEditorEffect", "!!! PE EFFECT NOT FOUND !!!", null)
                // With no location found, PRIMARY is returned rather than an error being thrown.
                PhotoEditorMode.PRIMARY
            }
        }
        // The cast only checks that target is a List. The element types are not checked.
        20 -> target as List<*>
        // The callback is called with false and null, its result is dropped and Unit is returned.
        // Generic parameter types are erased, so the cast checks only that target is a
        // two-argument function.
        22 -> (target as (Boolean, Any?) -> Any?).let { case ->
            case.invoke(false, null)
            Unit
        }
        // Same as kind 22, but for a one-argument callback.
        23 -> (target as Function1<Boolean, Any?>).let { case ->
            case.invoke(false)
            Unit
        }
        // A new ContextHolder is made on each call.
        25 -> (target as Application).let { case ->
            ContextHolder(case)
        }
        // Like kind 3, this returns a resource dimension as whole pixels.
        26 -> (target as TextEffectView).let { case ->
            case.resources.getDimensionPixelSize(R.dimen.bin_detection_offset)
        }
        else -> throw IllegalStateException("No thunk of kind $kind")
    }
}
