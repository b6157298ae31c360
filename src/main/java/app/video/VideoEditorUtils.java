/*
 * Static helpers that turn a gallery Uri into a clip record. extractInfo builds a whole-file
 * GALLERY clip from the extracted duration and the metadata rotation. createMediaItem turns a
 * picture into a SLIDESHOW clip through the slideshow step. The static initializer sets up
 * synchronized lazy Koin lookups for the MediaProviderFactory and the video and image validators.
 * It resolves the factory immediately, so loading this class needs a started Koin container.
 */
package app.video;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.fenriro.sdk.core.Rotation;

import app.audio2.DurationExtractor;
import app.audio2.MediaItem;
import app.media.model.VideoMedia;
import app.thumbnail.ThumbnailCreator;
import common.BackgroundTask;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.koin.java.KoinJavaComponent;
import org.koin.core.component.KoinComponent;
import org.koin.core.Koin;
import app.effects7.VideoSourceType;
import app.gallery3.MetadataRetrieverWrapper;
import app.parcel.base.VideoRecordRange;
import config.ConfigProvider;
import app.provider.MediaProviderFactory;
import app.util4.CoreUtils;
import app.value.StringValue;

import java.io.IOException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import media.Result;
import kotlin.ResultKt;
import kotlin.ranges.RangesKt;

public final class VideoEditorUtils implements KoinComponent {
    public static final Lazy configService;
    public static final Lazy videoValidator;
    public static final Lazy imageValidator;

    static {
        VideoEditorUtils instance = new VideoEditorUtils();
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        configService = LazyKt.lazy(mode, new app.video.ConfigProvider());
        StringValue videoKey = new StringValue("videoDataValidator");
        videoValidator = LazyKt.lazy(mode, new ValidatorProvider(instance, videoKey, 0));
        StringValue imageKey = new StringValue("imageDataValidator");
        imageValidator = LazyKt.lazy(mode, new ValidatorProvider(instance, imageKey, 1));
        // Reading the settings forces configService to resolve while the class is loading.
        ConfigProvider performance = ((MediaProviderFactory) configService.getValue()).settings.performanceClass;
        ConfigProvider unsupported = ConfigProvider.PERF_C0_NOT_SUPPORTED;
    }

    /**
     * Returns null when duration extraction fails with IllegalArgumentException or IOException. A
     * failing metadata retriever only loses the rotation.
     */
    public static VideoRecordRange extractInfo(Context context, Uri uri) {
        Rotation rotation1 = Rotation.ROTATION_0;
        uri.getClass();
        context.getClass();
        rotation1.getClass();
        VideoRecordRange res = null;
        try {
            // declares IOException for the handler below
            if (false) {
                throw (IOException) null;
            }
            long duration = new DurationExtractor(true).getDuration(context, uri);
            SystemClock.elapsedRealtime();
            Object retrieverResult;
            MediaMetadataRetriever meRet = null;
            try {
                Result.Companion cmp = Result.Companion;
                meRet = new MediaMetadataRetriever();
                meRet.setDataSource(context, uri);
                retrieverResult = Result.constructor_impl(new MetadataRetrieverWrapper(meRet));
            } catch (Throwable thr) {
                Result.Companion cmp = Result.Companion;
                retrieverResult = Result.constructor_impl(ResultKt.createFailure(thr));
            }
            // A failed Result gives a null wrapper, which leaves the rotation unknown.
            MetadataRetrieverWrapper mWrap = (MetadataRetrieverWrapper) (Result.isFailure_impl(retrieverResult) ? null : retrieverResult);
            Integer rotationDegree;
            if (mWrap != null) rotationDegree = mWrap.getRotation();
            else rotationDegree = null;
            // The retriever is released even when setDataSource failed, and errors from release
            // are ignored.
            if (meRet != null) {
                try {
                    meRet.release();
                } catch (Exception ignored) {
                }
            }
            // Only 90, 180 and 270 degrees map to a rotation. Null or any other value gives
            // ROTATION_0.
            Rotation rotation = rotationDegree != null && rotationDegree.intValue() == 90 ? Rotation.ROTATION_90
                    : rotationDegree != null && rotationDegree.intValue() == 180 ? Rotation.ROTATION_180
                    : rotationDegree != null && rotationDegree.intValue() == 270 ? Rotation.ROTATION_270
                    : Rotation.ROTATION_0;
            SystemClock.elapsedRealtime();
            uri.toString();
            // The range is the whole clip, [0, duration], at speed 1.0. The first rotation is
            // ROTATION_0 and the second is the rotation read from the metadata.
            VideoRecordRange videoRecordRange = new VideoRecordRange(null, duration, 1.0f, uri, null, RangesKt.coerceAtLeast(0L, 0L), RangesKt.coerceAtMost(duration, duration), rotation1, rotation, null, VideoSourceType.GALLERY, null, false, null, 0.0f, true, false, null, 223761);
            res = videoRecordRange;
        } catch (IllegalArgumentException e) {
            Log.w("VideoEditorUtils", "Cannot select track in MediaExtractor = " + uri, e);
        } catch (IOException e) {
            Log.w("VideoEditorUtils", "Cannot extract duration of file = " + uri, e);
        }
        return res;
    }

    /**
     * A picture of the gallery import as a clip: the picture's slideshow video, written by the images
     * editor's slideshow step (BackgroundTask, of the editor's slideshow length), as a SLIDESHOW clip over
     * the whole video that keeps the picture as its image source. Null when no video was written. It
     * blocks its thread until the video is written: the import calls it on its io dispatcher.
     * runBlocking's InterruptedException goes on undeclared, as the import's callers declare none.
     */
    @lombok.SneakyThrows
    public static MediaItem createMediaItem(Context context, Uri uri) {
        // The creator comes from the global Koin container, the same one that CoreUtils.getKoin
        // returns.
        ThumbnailCreator creator = (ThumbnailCreator) KoinJavaComponent.get(ThumbnailCreator.class);
        VideoMedia video = (VideoMedia) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new BackgroundTask(creator, uri, null, 7).invoke(scope, continuation));
        if (video == null) {
            return null;
        }
        // Defaults (bits 0, 4-9, 13, 14, 16, 17): a new id, mp4, the range [0, duration], no rotation,
        // the drawing params, no additional audio, speed changes allowed, no crop.
        return new VideoRecordRange(null, video.getDuration(), 1.0f, video.getSourceUri(), null, 0L, 0L, null, null,
                null, VideoSourceType.SLIDESHOW, uri, false, null, 0.0f, false, false, null, 222193);
    }

    @Override
    public final Koin getKoin() {
        return CoreUtils.getKoin();
    }
}
