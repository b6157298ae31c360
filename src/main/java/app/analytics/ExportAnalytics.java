/*
 * Turns an export event into the flat parameter map sent to analytics. map accepts only
 * ExportAction builders and walks the event's list of VideoInfo once per parameter: an aspect
 * label, the set of resolutions, effect counts nested under ppt_effects, source counts nested
 * under sources, total export time and the first video's duration in seconds, and the video count.
 * It then merges in version info. The only state is the aspect options given at construction,
 * which map reads but never changes.
 */
package app.analytics;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.fenriro.sdk.ve.data.EditorAspectSettings;
import com.fenriro.sdk.ve.data.aspect.AspectSettings;
import com.google.android.gms.internal.play_billing.AppHelpers;

import analytics.external.EventBuilder;
import analytics.external.EventMapper;
import app.core.VideoInfo;
import app.core.VideoInfoRange;
import app.timeline2.ClipInfo;
import app.effects7.VideoSourceType;
import app.util4.CoreUtils;
import aspects.AspectSource;
import effects2.SpeedTimedEffect;
import speed.SpeedEffect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public abstract class ExportAnalytics implements EventMapper {
    /**
     * Aspect presets that each video's ratio is matched against when map runs.
     */
    public final AspectSource options;

    public ExportAnalytics(@NonNull AspectSource options)
    {
        this.options = options;
    }

    @Override
    public Map<String, Object> map(EventBuilder eventBuilder)
    {
        // Any other kind of builder produces no parameters at all.
        if (!(eventBuilder instanceof ExportAction)) return MapsKt.emptyMap();

        ExportAction event = (ExportAction)eventBuilder;
        List<VideoInfo> info = event.info;

        Pair exportSuccess = TuplesKt.to("export_success", event.exportSuccess);

        // Holds at most one label per video; a video whose ratio matched no preset adds nothing.
        final List<String> aspects = new ArrayList<String>();

        for (VideoInfo item : info) {
            double aspect = item.aspectRatio;

            // First settings whose aspect matches the video's within a small tolerance
            AspectSettings settings = null;

            // options must be a com.fenriro.sdk.ve.data.EditorAspectSource holding AspectSettings, or the casts
            // throw ClassCastException. Doubles are compared with a tolerance because an exact
            // match would miss ratios computed by different arithmetic.
            for (Object candidate : ((com.fenriro.sdk.ve.data.EditorAspectSource) options).aspects) {
                if (Math.abs(((AspectSettings) candidate).getAspectRatio().getAspect() - aspect) < 1e-05) {
                    settings = (AspectSettings) candidate;
                    break;
                }
            }

            // settings is still null when no preset matched, and null fails every instanceof
            // below, so value stays null; a match of any other settings subclass also leaves it
            // null.
            String value = null;

            if (settings instanceof EditorAspectSettings.Original) {
                value = "original";
            } else if (settings instanceof EditorAspectSettings._16_9) {
                value = "16x9";
            } else if (settings instanceof EditorAspectSettings._4_3) {
                value = "4x3";
            } else if (settings instanceof EditorAspectSettings._4_5) {
                value = "4x5";
            } else if (settings instanceof EditorAspectSettings._9_16) {
                value = "9x16";
            }

            if (value != null) {
                aspects.add(value);
            }
        }

        // Only the first label is reported, so with several videos the later aspects are not sent;
        // the value is null when no video produced a label.
        final Pair<String, Object> aspectRatio = new Pair("aspect_ratio", (CollectionsKt.firstOrNull((List)aspects)));

        // info is a List, so the initial capacity equals the number of videos.
        ArrayList videoResolutions = new ArrayList(CollectionsKt.collectionSizeOrDefault(info, 10));

        for (VideoInfo item : info) {
            videoResolutions.add(item.size.toString());
        }

        // Converting to a set means two videos with the same size string are reported once.
        Pair videoResolutionsPair = new Pair("video_resolutions", CollectionsKt.toSet((Iterable)videoResolutions));

        // Visual counts come from AppHelpers.countVisualEffects over all videos, selected by a
        // type code; the same call is repeated below with other codes for mask, color, text,
        // sticker and blur.
        Pair visualPair = new Pair("visual", AppHelpers.countVisualEffects(1, info));

        // speed gathers the type-3 entries from every video's speed stack and then removes
        // duplicates by the effect's uuid. Example: video A holds u1 and u2 and video B holds u2,
        // so speed is 2.
        ArrayList speedList = new ArrayList();

        for (VideoInfo item : info) {
            Iterable timedEffects = item.effects.speedStack;

            ArrayList speedTimedEffectsList = new ArrayList<>();

            for (Object element : timedEffects) {
                SpeedTimedEffect it = (SpeedTimedEffect) element;

                // Type 3 marks speed effects
                if (((SpeedEffect) it.effect).getType() == 3) {
                    speedTimedEffectsList.add(element);
                }
            }

            CollectionsKt.toCollection(
                    (Iterable) speedTimedEffectsList,
                    (Collection) speedList
            );
        }

        HashSet speedKeys = new HashSet();
        List speedTimedEffectList = new ArrayList();

        for (Object element : speedList) {
            SpeedTimedEffect it = (SpeedTimedEffect) element;

            // HashSet.add returns false for a uuid already seen, so only the first occurrence is
            // kept.
            if (speedKeys.add(((SpeedEffect) it.effect).uuid)) {
                speedTimedEffectList.add(element);
            }
        }

        Pair speedPair = new Pair("speed", speedTimedEffectList.size());

        Pair maskPair = new Pair("mask", AppHelpers.countVisualEffects(4, info));

        Pair colorPair = new Pair("color", AppHelpers.countVisualEffects(0, info));

        Pair textPair = new Pair("text", AppHelpers.countVisualEffects(7, info));

        Pair stickerPair = new Pair("sticker", AppHelpers.countVisualEffects(2, info));

        Pair blurPair = new Pair("blur", AppHelpers.countVisualEffects(6, info));

        // The audio entry under ppt_effects is a list of remote URI strings, not a count.
        // Duplicates are removed within each video but not across videos, and clips with no remote
        // URI are skipped. Example: A has r1 twice and B has r1 once, which gives [r1, r1].
        ArrayList audioList = new ArrayList();

        for (VideoInfo item : info) {
            Iterable musicEffects = item.musicEffects;

            ArrayList musicEffectsList = new ArrayList();

            for (Object obj : musicEffects) {
                Uri uri = ((ClipInfo)obj).getRemoteUri();
                String remoteUri = uri != null ? uri.toString() : null;

                if (remoteUri != null) {
                    musicEffectsList.add(remoteUri);
                }
            }

            List list = CollectionsKt.distinct((Iterable)musicEffectsList);

            CollectionsKt.toCollection(
                    (Iterable) list,
                    (Collection) audioList
            );
        }

        Map pptEffects = MapsKt.mapOf(
                visualPair,
                speedPair,
                maskPair,
                colorPair,
                textPair,
                stickerPair,
                blurPair, new Pair("audio", (audioList)));

        Pair pptEffectsPair = new Pair("ppt_effects", pptEffects);

        // camera, gallery and pip each collect the ranges of one source type from every video and
        // count distinct titles, so two ranges with the same title count once even when they come
        // from different videos.
        ArrayList camerasList = new ArrayList();

        for (VideoInfo item : info) {
            Iterable cameraList = item.rangesOf(VideoSourceType.CAMERA);

            CollectionsKt.toCollection(
                    cameraList,
                    (Collection) camerasList
            );
        }

        HashSet cameraKeys = new HashSet();
        List distinctCameras = new ArrayList();

        for (Object element : camerasList) {
            VideoInfoRange camera = (VideoInfoRange) element;

            if (cameraKeys.add(camera.title)) {
                distinctCameras.add(element);
            }
        }

        Pair cameraPair = new Pair("camera", Integer.valueOf(distinctCameras.size()));

        ArrayList galleryList1 = new ArrayList();

        for (VideoInfo item : info) {
            Iterable gallery = item.rangesOf(VideoSourceType.GALLERY);

            CollectionsKt.toCollection(
                    gallery,
                    (Collection) galleryList1
            );
        }

        HashSet galleryKeys = new HashSet();
        List distinctGallery = new ArrayList();

        for (Object element : galleryList1) {
            VideoInfoRange gallery = (VideoInfoRange) element;

            if (galleryKeys.add(gallery.title)) {
                distinctGallery.add(element);
            }
        }

        Pair galleryPair = new Pair("gallery", Integer.valueOf(distinctGallery.size()));

        ArrayList pipList1 = new ArrayList();

        for (VideoInfo item : info) {
            Iterable pip = item.rangesOf(VideoSourceType.PIP);

            CollectionsKt.toCollection(
                    pip,
                    (Collection) pipList1
            );
        }

        HashSet pipKeys = new HashSet();
        List distinctPip = new ArrayList();

        for (Object element : pipList1) {
            VideoInfoRange pip = (VideoInfoRange) element;

            if (pipKeys.add(pip.title)) {
                distinctPip.add(element);
            }
        }

        Pair pipPair = new Pair("pip", Integer.valueOf(distinctPip.size()));

        // Slideshow ranges are picked by their type string instead of rangesOf, then counted by
        // distinct title in the same way.
        ArrayList slideshowList1 = new ArrayList();

        for (VideoInfo item : info) {
            Iterable ranges = item.ranges;

            ArrayList slideshowsList = new ArrayList();

            for (Object next : ranges) {
                VideoInfoRange it = (VideoInfoRange)next;

                // A range counts as a slideshow when its type equals, ignoring case, either
                // SLIDESHOW or CAMERA_SLIDESHOW.
                if (StringsKt.equals("SLIDESHOW", it.type, true) || StringsKt.equals("CAMERA_SLIDESHOW", it.type, true)) {
                    slideshowsList.add(next);
                }
            }

            CollectionsKt.toCollection(
                    (Iterable) slideshowsList,
                    (Collection) slideshowList1
            );
        }

        HashSet slideshowKeys = new HashSet();
        List slideshowsList = new ArrayList();

        for (Object next : slideshowList1) {
            VideoInfoRange it = (VideoInfoRange)next;

            if (slideshowKeys.add(it.title)) {
                slideshowsList.add(next);
            }
        }

        Pair slideshowPair = new Pair("slideshow", Integer.valueOf(slideshowsList.size()));

        // The sources audio count covers every music clip, including those without a remote URI,
        // and removes duplicates by source URI across all videos. If getSourceUri returns null,
        // all such clips together count as one, because a HashSet holds a single null.
        List audioList1 = new ArrayList();

        for (VideoInfo item : info) {
            CollectionsKt.toCollection(
                    (Iterable) item.musicEffects,
                    (Collection) audioList1
            );
        }

        HashSet audioSources = new HashSet();
        List uniqueAudio = new ArrayList();

        for (Object element : audioList1) {
            ClipInfo audio = (ClipInfo)element;

            if (audioSources.add(audio.getSourceUri())) {
                uniqueAudio.add(element);
            }
        }

        Map sourcesMap = MapsKt.mapOf(
                cameraPair,
                galleryPair,
                pipPair,
                slideshowPair,
                TuplesKt.to("audio", Integer.valueOf(uniqueAudio.size()))
        );

        Pair sourcesPair = new Pair("sources", sourcesMap);

        // Summed over all videos and reported in seconds. Example: 1500 ms and 2500 ms give 4.0.
        long exportDuration = 0L;

        for (VideoInfo item : info) {
            exportDuration += item.exportTaskDurationMs;
        }

        Pair exportDurationPair = new Pair("export_duration", exportDuration / 1000.0D);

        // video_duration uses only the first video; an empty list gives 0.0.
        VideoInfo video = (VideoInfo)CollectionsKt.firstOrNull((List)info);
        Long videoDuration = video != null ? video.exportedVideoDurationMs : null;

        if (videoDuration == null) {
            videoDuration = 0L;
        }

        Pair videoDurationPair = new Pair<>("video_duration", videoDuration / 1000.00D);

        Pair videoCountPair = new Pair<>("video_count", info.size());

        Map eventParams = MapsKt.mapOf(
                exportSuccess,
                aspectRatio,
                videoResolutionsPair,
                pptEffectsPair,
                sourcesPair,
                exportDurationPair,
                videoDurationPair,
                videoCountPair
        );

        // Kotlin Map.plus lets the version-info map's values win on any key clash.
        return MapsKt.plus(eventParams, CoreUtils.getVersionInfo());
    }
}
