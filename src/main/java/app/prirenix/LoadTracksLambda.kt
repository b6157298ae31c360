/*
 * Builds the clipping themes for a set of recorded clip ranges and emits them as a single
 * LoadingResult. invoke turns the clip items into PrireNixSource inputs and passes them to the
 * repository's effect manager. Each JSON template it returns becomes a PrireNixTrackTheme: the
 * clip ranges are cut along the template's segments, and the timed effects come from its
 * intervals. It then starts one MultiTaskLambda job per theme on Dispatchers.IO and awaits them in
 * order, combining each non-null AutoCutTrackInfo with its theme into a ClippingTheme. All themes
 * are stored on the repository, the first result's track starts a further job held in
 * effectsSource.session, and at most five themes are emitted.
 */
package app.prirenix

import android.content.Context
import android.os.ParcelUuid
import android.os.SystemClock
import android.util.Log
import clipping.AiClippingInput
import com.fenriro.sdk.core.effects.b_2
import com.fenriro.sdk.core.effects.PrireNixSource
import com.fenriro.sdk.core.effects.EffectDrawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import app.effects3.EffectRegistry
import app.parcel.base.VideoRecordRange
import app.coroutine.tasks.MultiTaskLambda
import effects2.VisualTimedEffect
import util.HashUtil as Strings
import app.video.FrameRanges
import app.prirenix.TimeUtils as PrireNixJsonParser
import java.util.UUID
import app.autocut.AutoCutTrackInfo
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody

/**
 * Holds the clip items and collaborators for one theme-loading run; prepareAll is only forwarded
 * to the effect manager, and coroutineScope hosts every job started in invoke.
 */
class LoadTracksLambda(
    private val clipItems: List<VideoRecordRange>,
    private val repository: EffectHolder,
    private val prepareAll: Boolean,
    private val appContext: Context,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * Suspends until every track job has been awaited, then emits to collector once.
     */
    suspend operator fun invoke(collector: FlowCollector<LoadingResult>) {
        Log.d("PrireNixRepository", "Start loading themes")

        val resolvedClipItems = ArrayList<VideoRecordRange>()
        // Clip items for which the lookup returns null are logged and dropped; resolvedClipItems
        // keeps the rest in the same order as items, so the segment timeline below lines up with
        // the sources given to the effect manager.
        val items = clipItems.mapNotNull { item ->
            android.support.v4.media.session.b_2.w(appContext, item.sourceUri)?.let { filePath ->
                resolvedClipItems.add(item)
                // Positions and lengths are passed in seconds: a clip with playFromMs 2500 and
                // rangeDurationMs 4000 becomes start 2.5 and length 4.0.
                PrireNixSource(
                    filePath,
                    item.playFromMs / 1000f,
                    item.rangeDurationMs / 1000f
                )
            } ?: run {
                Log.w("PrireNixRepository", "Cannot retrieve file path from = ${item.sourceUri}")
                null
            }
        }

        repository.effectsSource.checkPrireNixLicense()

        Log.d("PrireNixRepository", "Zip archive is prepared!")

        // A null result, or one holding only empty strings, leaves templates empty, so no tracks
        // are built and the empty-result message is emitted at the end.
        val templates = repository.effectManager.a(
            b_2(),
            AiClippingInput(
                imagesDir = Strings.concat(repository.effectsSource.autocutDir, "/segs"),
                mediaDir = Strings.concat(repository.effectsSource.autocutDir, "/templates"),
                prireNixSources = items
            ),
            prepareAll
        )?.filter { it.isNotEmpty() } ?: emptyList()

        // prepare tracks

        val visualProviders = EffectRegistry.createVisualProviders(appContext)
        val transitionProviders = EffectRegistry.createTransitionProviders(appContext)

        // Each template must parse as a JSON object with segments, track, template and intervals;
        // a JSONException from a missing key or wrong type leaves invoke entirely, so one
        // malformed template stops the whole load.
        val tracks = templates.map { jsonString ->
            val json = JSONObject(jsonString)

            // cut the clip items along the segment bounds of the template
            val segments = json.getJSONArray("segments")
            // Collects the cut pieces of every segment of this template in segment order; the kept
            // clip items are laid end to end on one timeline built from their rangeDurationMs.
            val ranges = ArrayList<VideoRecordRange>()
            for (i in 0 until segments.length()) {
                val segment = segments.get(i) as JSONObject
                val segmentStart = PrireNixJsonParser.toMillis(segment.getDouble("start")).toLong()
                val segmentEnd = PrireNixJsonParser.toMillis(segment.getDouble("end")).toLong()
                // itemStart and itemEnd restart at zero for each segment and walk the timeline:
                // with durations 3000 and 5000 the first item covers 0 to 3000, the second 3000 to
                // 8000.
                var itemEnd = 0L
                var itemStart = 0L
                for (item in resolvedClipItems) {
                    itemEnd += item.rangeDurationMs
                    // Both checks exclude itemEnd, so a bound falling exactly on an item boundary
                    // belongs to the following item.
                    val startInItem = itemStart <= segmentStart && segmentStart < itemEnd
                    val endInItem = itemStart <= segmentEnd && segmentEnd < itemEnd
                    if (startInItem && endInItem) {
                        // Segment lies inside one item: for a segment 500 to 2000 in the first
                        // item above, the copy plays from playFromMs + 500 to playFromMs + 2000.
                        ranges.add(
                            item.copy(
                                mediaId = ParcelUuid(UUID.randomUUID()),
                                playFromMs = item.playFromMs + segmentStart - itemStart,
                                playToMs = item.playFromMs + segmentEnd - itemStart
                            )
                        )
                    } else if (startInItem && !endInItem) {
                        // Segment starts here and runs past this item, so only the start moves and
                        // playToMs is kept; for segment 2000 to 6000 the first item plays from
                        // playFromMs + 2000.
                        ranges.add(
                            item.copy(
                                mediaId = ParcelUuid(UUID.randomUUID()),
                                playFromMs = item.playFromMs + (segmentStart - itemStart)
                            )
                        )
                    } else if (!startInItem && endInItem) {
                        // How far into this item the segment stops: 3000 for the second item in
                        // the 2000 to 6000 example.
                        val offset = segmentEnd - itemStart
                        // A segment ending exactly at itemStart gives offset 0, because the
                        // previous item excluded that bound; skipping it avoids adding an empty
                        // piece.
                        if (offset != 0L) {
                            ranges.add(
                                item.copy(
                                    mediaId = ParcelUuid(UUID.randomUUID()),
                                    playToMs = item.playFromMs + offset
                                )
                            )
                        }
                    } else if (segmentStart < itemStart && itemEnd <= segmentEnd) {
                        // The segment began in an earlier item and runs through this whole item.
                        ranges.add(
                            item.copy(
                                mediaId = ParcelUuid(UUID.randomUUID())
                            )
                        )
                    }
                    // Advancing after the checks keeps itemStart exactly one item duration behind
                    // itemEnd.
                    itemStart += item.rangeDurationMs
                }
            }

            val trackJson = json.getJSONObject("track")
            // throws when the template is missing
            json.getString("template")
            val trackName = trackJson.getString("name")
            // Track start and end are only carried into the theme; the range cutting above uses
            // the segments alone.
            val trackStartMs = PrireNixJsonParser.toMillis(trackJson.getDouble("start")).toLong()
            val trackEndMs = PrireNixJsonParser.toMillis(trackJson.getDouble("end")).toLong()
            val intervals = json.getJSONArray("intervals")
            // A fresh instance per template receives this template's ranges before the locate
            // calls below use it.
            val frameRanges = FrameRanges()
            frameRanges.update(ranges, false)

            val effects = ArrayList<VisualTimedEffect>()
            // Every effect in an interval shares the interval's from and to, each passed both
            // through frameRanges.locate and as the raw millisecond value.
            for (i in 0 until intervals.length()) {
                val interval = intervals.get(i) as JSONObject
                val from = PrireNixJsonParser.toMillis(interval.getDouble("from"))
                val to = PrireNixJsonParser.toMillis(interval.getDouble("to"))
                val intervalEffects = interval.getJSONArray("effects")
                for (j in 0 until intervalEffects.length()) {
                    val effectJson = intervalEffects.get(j) as JSONObject
                    val effectName = effectJson.getString("name")
                    val type = effectJson.getString("type")
                    val timedEffect = if (type == "visual") {
                        // An unknown id, or a provider result that is not EffectDrawable, is logged and
                        // skipped. The track is still built without it.
                        val effect = visualProviders.firstOrNull { it.id == effectName }?.provide() as? EffectDrawable
                        if (effect == null) {
                            Log.w("PrireNixJsonParser", "Cannot find visual effect by name = $effectName", null)
                            null
                        } else {
                            VisualTimedEffect(
                                effect,
                                frameRanges.locate(from, false),
                                from,
                                frameRanges.locate(to, false),
                                to
                            )
                        }
                    } else if (type == "transition") {
                        // Transitions come from their own provider list, so a name known only as a
                        // visual effect is not found here and is skipped.
                        val effect = transitionProviders.firstOrNull { it.id == effectName }?.provide() as? EffectDrawable
                        if (effect == null) {
                            Log.w("PrireNixJsonParser", "Cannot find transition effect by name = $effectName", null)
                            null
                        } else {
                            VisualTimedEffect(
                                effect,
                                frameRanges.locate(from, false),
                                from,
                                frameRanges.locate(to, false),
                                to
                            )
                        }
                    } else {
                        // Any type other than visual or transition yields no effect.
                        Log.w("PrireNixJsonParser", "Unsupported type = $type", null)
                        null
                    }
                    if (timedEffect != null) {
                        effects.add(timedEffect)
                    }
                }
            }

            // Effects that were skipped leave no trace in the theme beyond the log lines.
            return@map PrireNixTrackTheme(
                name = trackName,
                trackStartMs = trackStartMs,
                trackEndMs = trackEndMs,
                ranges = ranges,
                effects = effects,
            )
        }

        // load all tracks

        val start = SystemClock.elapsedRealtime()
        // All jobs are started before any is awaited, so they run concurrently and the logged
        // elapsed time covers the whole batch.
        val deferred = tracks.map { i ->
            coroutineScope.async(
                Dispatchers.IO,
                block = MultiTaskLambda(repository, i, null, 15)
            )
        }
        val trackInfos = mutableListOf<ClippingTheme>()
        // Awaiting in list order keeps index equal to the position in tracks, which pairs each
        // result with its theme; an exception from a job is rethrown by await and ends invoke.
        deferred.forEachIndexed { index, e ->
            (e.await() as AutoCutTrackInfo?)?.also { trackResponse ->
                val track = trackResponse.track
                val transientTrack = tracks[index]
                // Only index 0 starts this job; if that result or its track is null, no session is
                // set even when later tracks exist.
                if (index == 0 && track != null) {
                    // prepare first track
                    val source = repository.effectsSource
                    Log.d("PrireNixDataSource", "Prepare first track = $track")
                    // The deferred is stored without being awaited, so invoke continues while it
                    // runs in coroutineScope.
                    source.session = coroutineScope.async(
                        Dispatchers.IO,
                        block = MultiTaskLambda(source, track, null, 14)
                    ) as Deferred<ResponseBody>
                }
                // Missing name, artist, track and image become empty strings; timing, ranges and
                // effects come from the parsed theme at the same index.
                trackInfos.add(
                    ClippingTheme(
                        transientTrack.name,
                        transientTrack.trackStartMs,
                        transientTrack.trackEndMs,
                        trackResponse.duration,
                        trackResponse.name ?: "",
                        trackResponse.artist ?: "",
                        track ?: "",
                        trackResponse.image ?: "",
                        transientTrack.ranges,
                        transientTrack.effects,
                    )
                )
            } ?: Log.w("PrireNix", "Unknown track with index = $index", null)
        }
        Log.d("PrireNixRepository", "Tracks downloaded = ${SystemClock.elapsedRealtime() - start} ms")
        // The repository receives every loaded theme, while the collector below gets at most the
        // first five.
        repository.effects = trackInfos

        // send result

        val effects = trackInfos.take(5)
        // An empty list is reported as an error message rather than as an empty success.
        if (effects.isEmpty()) {
            collector.emit(LoadingResult(tracks = emptyList(), errorMessage = "No available PrireNix themes!"))
        } else {
            collector.emit(LoadingResult(tracks = effects, errorMessage = null))
        }
    }
}
