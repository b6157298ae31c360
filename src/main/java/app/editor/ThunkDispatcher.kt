package app.editor

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Application
import android.content.Context
import android.content.res.AssetManager
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.o0_2
import androidx.lifecycle.g_2
import androidx.lifecycle.h1_2
import androidx.lifecycle.q1_2
import androidx.lifecycle.v1_2

import com.fenriro.sdk.pe.editor.TextEffectView
import com.fenriro.sdk.veui.ui.widget.BoardView
import com.fenriro.sdk.veui.ui.widget.InterestView
import com.fenriro.sdk.veui.ui.widget.PipetteView
import com.fenriro.sdk.veui.ui.widget.SpeedSeekBar
import com.bumptech.glide.c_2
import com.circliva.circliva.R

import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URL
import java.util.Collections
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.KTypeParameterBase
import kotlin.time.AbstractLongTimeSource

import api.ApiProvider
import api.ApiService
import app.ui.helpers.ContextHolder
import app.audio.BrowserViewModel
import app.audio.NoneResult
import component.Component
import component.ComponentHandle
import details.DetailsFragment
import details.DismissCallback
import edit.EditState
import edit.EditViewModel
import app.firebase.CompositeDispatcher
import filters.PathFilter
import holder.ReferenceHolder
import okhttp3.OkHttpClient as HttpClient
import httputil.Durations
import json.JsonConverterFactory
import loading.LoadState
import loading.LoadTracker
import mapping.StateMapper
import model.ScreenData
import observe.ObservedOwner
import observe.OwnerObserver
import app.di2.ApkHelper
import app.photo.ui.PhotoEditorMode
import app.browser.SearchPage
import app.browser.PlayerState
import rest.RestBuilder
import source.SourceHolder
import source.SourceReader
import sql.SqlDriverFactory
import sqlite.DatabaseOpenHelper
import sqlite.LazyOpenHelper
import tasks.RunningTask
import tasks.TaskController
import app.editor.ui.TimelineManager
import vfs.ByteReader
import vfs.ZipFileStore
import zipfs.EndRecord
import zipfs.ResourceFileStore
import zipfs.ZipEntry
import zipfs.ZipFormat

/**
 * Runs one of several deferred actions on [target]; [kind] selects the action.
 */
class ThunkDispatcher(
    val target: Any?,
    val kind: Int
) : () -> Any?
{
    /**
     * Each kind casts target to its own type, and a mismatch throws ClassCastException. Any kind
     * outside 0..28, including a negative one, falls to the last branch.
     */
    override fun invoke(): Any? = when (kind)
    {
        // The animator is built and returned but not started; the caller decides when to run it.
        0 -> (target as BoardView).let { boardView ->
            ValueAnimator().apply {
                setIntValues(boardView.z[0], boardView.z[1])
                // ArgbEvaluator interpolates each colour channel separately, so z[0] and z[1] are
                // treated as ARGB colours.
                setEvaluator(ArgbEvaluator())
                addUpdateListener(AnimatorUpdateHandler(boardView, 0))
                setDuration(250L)
            }
        }
        1 -> (target as InterestView).let { interestView ->
            val editText: AppCompatEditText = interestView.u.a as AppCompatEditText
            InterestTextWatcher(interestView, editText)
        }
        2 -> (target as PipetteView).let { pipetteView ->
            (pipetteView.c.c as LinearLayout).visibility = View.GONE
            pipetteView.visibility = View.GONE
            pipetteView.H = null
        }
        3 -> (target as SpeedSeekBar).let { case ->
            case.resources.getDimensionPixelSize(R.dimen.speed_seek_bar_height)
        }
        4 -> (target as g_2).let { case ->
            case.o = null
        }
        5 -> (target as v1_2).let { case ->
            h1_2.g(case)
        }
        6 -> (target as LoadTracker).let { case ->
            val state: LoadState = case.state
            // True when loading never started or has already finished; false only while it is in
            // progress.
            !state.isStarted() || state.isFinished()
        }
        7 -> (target as SourceHolder).let { case ->
            SourceReader(case.source)
        }
        8 -> (target as Component).let { case ->
            ComponentHandle(case)
        }
        9 -> (target as SqlDriverFactory).let { case ->
            case.open(":memory:")
        }
        10 -> (target as BrowserViewModel).let { case ->
            if ((case.playerState.value as PlayerState?)?.page is SearchPage)
            {
                case.actions.tryEmit(NoneResult.instance)
            }
            true
        }
        11 -> (target as EditState).let { case ->
            case.dismissed = true
        }
        12 -> (target as EditViewModel).let { case ->
            case.selection.l(null)
            // Returning Unit keeps the result of kind 12 independent of what l returns.
            Unit
        }
        13 -> (target as ApiProvider).let { case ->
            val serviceClass = ApiService::class.java
            val restBuilder = RestBuilder(10)
            val clientBuilder = HttpClient().newBuilder()
            clientBuilder.addInterceptor(case.interceptor)
            val timeUnit = TimeUnit.SECONDS
            clientBuilder.connectTimeout(60L, timeUnit)
            // Read and write timeouts are stored in milliseconds: 60 seconds becomes 60000. The
            // connect timeout is passed with its unit instead.
            clientBuilder.readTimeout = Durations.toMillis(60L, timeUnit)
            clientBuilder.writeTimeout = Durations.toMillis(60L, timeUnit)
            restBuilder.client = HttpClient(clientBuilder)
            restBuilder.baseUrl("http://localhost/")
            restBuilder.addConverterFactory(JsonConverterFactory.create())
            restBuilder.build().b(serviceClass)
        }
        14 -> (target as ResourceFileStore).let { case ->
            val classLoader = case.classLoader
            val parent = case.systemStore
            val list: MutableList<URL> = Collections.list(classLoader.getResources(""))
            val arrayList = ArrayList<Pair<*, *>>()
            for (next in list)
            {
                // Only directory resources on the local file system become roots; other protocols
                // are skipped.
                if (next.protocol == "file")
                {
                    arrayList.add(parent to ApkHelper.fromFile(File(next.toURI())))
                }
            }
            val list2: MutableList<URL> = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))
            val arrayList2 = ArrayList<Pair<*, *>>()
            for (url in list2)
            {
                var root: Pair<*, *>? = null
                val url3 = url.toString()
                // Only "jar:file:" manifest URLs are handled. Text up to "!" is the archive path:
                // "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" gives "file:/a/b.jar".
                if (url3.startsWith("jar:file:"))
                {
                    val separatorIndex = url3.indexOf("!")
                    // A URL without "!" leaves root null and adds nothing.
                    if (separatorIndex != -1)
                    {
                        val zipPath = ApkHelper.fromFile(File(URI.create(url3.substring("jar:".length, separatorIndex))))
                        val fileHandle = parent.openReadOnly(zipPath)
                        val zipStore = try
                        {
                            // Scan backwards for the end of central directory record.
                            var scanOffset = fileHandle.size() - 22
                            if (scanOffset < 0L)
                            {
                                throw IOException("not a zip: size=" + fileHandle.size())
                            }
                            // The comment length is an unsigned 16-bit field, so the record can
                            // start at most 65535 bytes before its minimum-size position. The
                            // search stops 65536 bytes back, clamped at 0. For a 100000-byte file,
                            // the search runs from 99978 down to 34442.
                            val stopOffset = Math.max(scanOffset - 65536L, 0L)
                            var reader = ByteReader(fileHandle.source(scanOffset))
                            while (true)
                            {
                                val found = try
                                {
                                    reader.readIntLe() == 101010256
                                }
                                catch (e: Throwable)
                                {
                                    // A read past the end or another failure still closes the
                                    // reader before the error propagates.
                                    reader.close()
                                    throw e
                                }
                                if (found)
                                {
                                    break
                                }
                                reader.close()
                                // Each step moves back one byte and opens a fresh reader at the
                                // new offset; the old reader is closed first.
                                scanOffset -= 1L
                                if (scanOffset < stopOffset)
                                {
                                    throw IOException("not a zip: end of central directory signature not found")
                                }
                                reader = ByteReader(fileHandle.source(scanOffset))
                            }

                            var commentLength = 0
                            var record = try
                            {
                                // Each short is read signed and masked to 0..65535, so a stored
                                // 0xFFFF gives 65535 rather than -1.
                                val diskNumber = reader.readShortLe().toInt() and 0xffff
                                val diskWithCentralDir = reader.readShortLe().toInt() and 0xffff
                                val entryCount = (reader.readShortLe().toInt() and 0xffff).toLong()
                                val totalEntryCount = (reader.readShortLe().toInt() and 0xffff).toLong()
                                // Only single-disk archives are accepted: both disk numbers must
                                // be 0 and the two entry counts must match.
                                if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDir != 0)
                                {
                                    throw IOException("unsupported zip: spanned")
                                }
                                reader.skip(4L)
                                // The offset is masked to an unsigned 32-bit value, so offsets
                                // above 2 GiB are not read as negative.
                                val centralDirectoryOffset = reader.readIntLe().toLong() and 0xffffffffL
                                commentLength = reader.readShortLe().toInt() and 0xffff
                                val endRecord = EndRecord(entryCount, centralDirectoryOffset, commentLength)
                                // The comment is read only to consume it; its text is discarded.
                                reader.readUtf8(commentLength)
                                endRecord
                            }
                            catch (e: Throwable)
                            {
                                reader.close()
                                throw e
                            }
                            reader.close()

                            // A ZIP64 locator just before the record points to the ZIP64 end of central directory record.
                            val zip64LocatorOffset = scanOffset - 20
                            // The locator is 20 bytes and sits just before the record. Offsets of
                            // 0 or below leave the 32-bit record in use.
                            if (zip64LocatorOffset > 0L)
                            {
                                val locator = ByteReader(fileHandle.source(zip64LocatorOffset))
                                closing(locator) {
                                    // Without this signature match, the 32-bit values stay in
                                    // effect.
                                    if (locator.readIntLe() == 117853008)
                                    {
                                        val diskWithCentralDir = locator.readIntLe()
                                        val zip64RecordOffset = locator.readLongLe()
                                        // The total disk count must be exactly 1, matching the
                                        // single-disk rule above.
                                        if (locator.readIntLe() != 1 || diskWithCentralDir != 0)
                                        {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        val zip64Reader = ByteReader(fileHandle.source(zip64RecordOffset))
                                        closing(zip64Reader) {
                                            val signature = zip64Reader.readIntLe()
                                            if (signature != 101075792)
                                            {
                                                throw IOException("bad zip: expected "
                                                        + ZipFormat.hex(101075792) + " but was "
                                                        + ZipFormat.hex(signature))
                                            }
                                            zip64Reader.skip(12L)
                                            val diskNumber = zip64Reader.readIntLe()
                                            val zip64DiskWithCentralDir = zip64Reader.readIntLe()
                                            val entryCount = zip64Reader.readLongLe()
                                            if (entryCount != zip64Reader.readLongLe() || diskNumber != 0 || zip64DiskWithCentralDir != 0)
                                            {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            zip64Reader.skip(8L)
                                            val centralDirectoryOffset = zip64Reader.readLongLe()
                                            // The 64-bit entry count and offset replace the 32-bit
                                            // ones; the comment length is carried over from the
                                            // ordinary record.
                                            record = EndRecord(entryCount, centralDirectoryOffset, commentLength)
                                        }
                                    }
                                }
                            }

                            val entries = ArrayList<ZipEntry>()
                            val centralReader = ByteReader(fileHandle.source(record.centralDirectoryOffset))
                            closing(centralReader) {
                                val entryCount = record.entryCount
                                var index = 0L
                                while (index < entryCount)
                                {
                                    val entry = ZipFormat.readEntry(centralReader)
                                    // Every local header must lie before the central directory;
                                    // one that does not rejects the whole archive.
                                    if (entry.offset >= record.centralDirectoryOffset)
                                    {
                                        throw IOException("bad zip: local file header offset >= central directory offset")
                                    }
                                    // Entries rejected by PathFilter are still read and counted,
                                    // so the reader stays aligned on the next entry.
                                    if (PathFilter.keep(entry.path))
                                    {
                                        entries.add(entry)
                                    }
                                    index += 1L
                                }
                            }
                            ZipFileStore(zipPath, parent, ZipFormat.buildIndex(entries))
                        }
                        catch (e: Throwable)
                        {
                            // On any failure the handle is closed, and a close failure is attached
                            // as suppressed so the original error is the one thrown.
                            try
                            {
                                fileHandle.close()
                            }
                            catch (closeError: Throwable)
                            {
                                e.addSuppressed(closeError)
                            }
                            throw e
                        }
                        // A failure to close the archive after it was read is ignored.
                        try
                        {
                            fileHandle.close()
                        }
                        catch (ignored: Throwable)
                        {
                        }
                        root = zipStore to ResourceFileStore.ROOT
                    }
                }
                if (root != null)
                {
                    arrayList2.add(root)
                }
            }
            // Directory roots come first, followed by roots found through jar manifests.
            arrayList + arrayList2
        }
        15 -> (target as ObservedOwner).let { case ->
            case.lifecycle.a(OwnerObserver(case, 0))
            Unit
        }
        16 -> (target as q1_2).let { case1 ->
            val pEEffectsDir = case1.w as File
            val str = pEEffectsDir.absolutePath
            val pEAppBnbResourcesFile = case1.x as File
            Log.d("PhotoEditorEffect", "\n        Looking for PhotoEditor effect in \n        - [bnb-resources/photo_editor/Beauty/] in Android Assets\n        - [$str] on disk\n        - [${pEAppBnbResourcesFile.absolutePath}] on disk\n    ".trimIndent())
            val assets: AssetManager = (case1.u as Context).assets
            // Lookup order is assets, then the effects directory, then the resources directory. A
            // path that exists but is not a directory is skipped.
            if (c_2.B(assets, "bnb-resources/photo_editor/Beauty/"))
            {
                Log.d("PhotoEditorEffect", "PE effect is in assets!")
                PhotoEditorMode.ASSETS
            }
            else if (pEEffectsDir.exists() && pEEffectsDir.isDirectory)
            {
                Log.d("PhotoEditorEffect", "PE effect is on disk = " + pEEffectsDir.getAbsolutePath())
                PhotoEditorMode.DISK_EFFECTS_DIR
            }
            else if (pEAppBnbResourcesFile.exists() && pEAppBnbResourcesFile.isDirectory)
            {
                Log.d("PhotoEditorEffect", "PE effect is on disk = " + pEAppBnbResourcesFile.absolutePath)
                PhotoEditorMode.DISK_BNB_RESOURCES_DIR
            }
            else
            {
                Log.e("PhotoEditorEffect", "!!! PE EFFECT NOT FOUND !!!", null)
                // With no location found, UNDEFINED is returned rather than an error being thrown.
                PhotoEditorMode.UNDEFINED
            }
        }
        17 -> (target as TaskController).let { case ->
            val task: RunningTask? = case.task
            // Only a running task is flagged, and both the stop and cancel flags are set together.
            if (task != null && task.isRunning())
            {
                task.stopRequested.set(true)
                task.cancelled.set(true)
            }
        }
        18 -> KTypeParameterBase.a(target as KTypeParameterBase)
        19 -> AbstractLongTimeSource.a(target as AbstractLongTimeSource)
        // The list is returned as-is after the cast check.
        20 -> target as List<*>
        21 -> (target as LazyOpenHelper).let { case ->
            DatabaseOpenHelper(case.context, case.name, ReferenceHolder(1), case.callback).let { case1 ->
                case1.setWriteAheadLoggingEnabled(case.useWriteAheadLogging)
                case1
            }
        }
        22 -> (target as (Boolean, Any?) -> Any?).let { case ->
            case.invoke(false, null)
            Unit
        }
        23 -> (target as Function1<Boolean, Any?>).let { case ->
            case.invoke(false)
            Unit
        }
        24 -> (target as TimelineManager).let { case ->
            StateMapper.map(case.controller.n(), true)
        }
        25 -> (target as Application).let { case ->
            ContextHolder(case)
        }
        26 -> (target as TextEffectView).let { case ->
            case.resources.getDimensionPixelSize(R.dimen.bin_detection_offset)
        }
        27 -> (target as DismissCallback).let { case ->
            case.invoke(false)
            Unit
        }
        28 -> (target as DetailsFragment).let { case ->
            val bundle = case.n0()
            val parcelable: Parcelable? = bundle.getParcelable("EXTRA_DATA")
            // A missing "EXTRA_DATA" entry is reported and yields null instead of throwing. A
            // value of another type fails the cast.
            if (parcelable != null)
            {
                parcelable as ScreenData
            }
            else
            {
                CompositeDispatcher.reportError("'parcelable' data must be set!")
                null
            }
        }
        else -> (target as o0_2).let { case ->
            case.f(false)
            (case.e as DetailsFragment).m0().supportFragmentManager.W()
            Unit
        }
    }

    /**
     * Runs [block] and then closes [reader]. A failure while closing is thrown when [block]
     * succeeded, and attached as suppressed to the failure of [block] otherwise.
     */
    private inline fun <R> closing(reader: ByteReader, block: () -> R): R
    {
        val result = try
        {
            block()
        }
        catch (e: Throwable)
        {
            try
            {
                reader.close()
            }
            catch (closeError: Throwable)
            {
                e.addSuppressed(closeError)
            }
            throw e
        }
        reader.close()
        return result
    }
}
