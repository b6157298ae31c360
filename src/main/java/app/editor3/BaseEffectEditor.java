/*
 * Adds to the timeline view model a step that rescales locked object effects when the layout
 * coordinates change. The constructor hands every dependency to the superclass and then rejects
 * any null one. applyCoordinates reads the effects, rescales the locked ones with
 * CoordinatesScaler, and writes the whole list back through updateClips, leaving unlocked effects
 * as they are.
 */
package app.editor3;

import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import config.EffectConfig;
import app.torridex.TimelineEffect;
import app.editor9.AspectRatioDefaults;
import app.editor9.CoordinatesScaler;
import app.editor9.EditorEffectsRepository;
import app.editor9.ThumbnailCache;
import app.effects.gl.EffectsRendererFactory;
import effects2.TimelineItem;
import effects3.ObjectEffect;
import effects3.TextEffect;
import app.effects6.EditorVideoScaleType;
import app.effects6.VideoPlayerPool;
import app.effects7.AspectRatioProvider;
import app.effects7.Vibrator2;
import app.gallery3.DurationFormatter;
import app.parcel.base.ClipFactory;
import app.util3.AppUtils;

public abstract class BaseEffectEditor<T extends TimelineItem> extends TimelineBaseViewModel<T> {

    public BaseEffectEditor(
            VideoPlayerPool videoPlayerPool,
            EffectsRendererFactory effectsRendererFactory,
            EditorEffectsRepository editorEffectsRepository,
            TimelineEffect timelineEffect,
            ClipFactory clipFactory,
            Vibrator2 vibrator2,
            DurationFormatter durationFormatter,
            EffectConfig effectConfig,
            EditorVideoScaleType editorVideoScaleType,
            AspectRatioProvider aspectRatioProvider,
            AspectRatioDefaults aspectRatioDefaults,
            ThumbnailCache thumbnailCache
    ) {
        super(
                videoPlayerPool,
                effectsRendererFactory,
                editorEffectsRepository,
                timelineEffect,
                clipFactory,
                vibrator2,
                durationFormatter,
                effectConfig,
                editorVideoScaleType,
                aspectRatioProvider,
                aspectRatioDefaults,
                thumbnailCache
        );
        // Each check runs after super has already received the arguments; a null one throws a
        // NullPointerException here.
        if (videoPlayerPool == null) {
            throw null;
        }
        if (effectsRendererFactory == null) {
            throw null;
        }
        if (editorEffectsRepository == null) {
            throw null;
        }
        if (timelineEffect == null) {
            throw null;
        }
        if (clipFactory == null) {
            throw null;
        }
        if (vibrator2 == null) {
            throw null;
        }
        if (durationFormatter == null) {
            throw null;
        }
        if (effectConfig == null) {
            throw null;
        }
        if (editorVideoScaleType == null) {
            throw null;
        }
        if (aspectRatioProvider == null) {
            throw null;
        }
        if (aspectRatioDefaults == null) {
            throw null;
        }
        if (thumbnailCache == null) {
            throw null;
        }
    }

    public final void applyCoordinates(ObjectEffectCoordinatesParams layoutParams, ObjectEffectCoordinatesParams coordinates) {
        if (layoutParams == null) {
            throw null;
        }
        // The locked effects come from the current value of getClipsData(). When that value is
        // null, the method does nothing and no clips are updated.
        Iterable effects = (List) getClipsData().getValue();
        if (effects != null) {
            ArrayList filteredItems = new ArrayList<>();
            for (Object item : effects) {
                // Every element is cast to ObjectEffect, so the list must hold only object
                // effects.
                if (AppUtils.isEffectLocked((ObjectEffect) item)) {
                    filteredItems.add(item);
                }
            }
            // Rescale the locked effects to the new coordinates
            ArrayList updatedItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filteredItems, 10));
            for (ObjectEffect effect : (ArrayList<ObjectEffect>) filteredItems) {
                ObjectEffectCoordinatesParams.Companion.getClass();
                ObjectEffectCoordinatesParams scaled = CoordinatesScaler.scale(effect, layoutParams, coordinates);
                // Each locked effect is rebuilt through TextEffect.copyWithDefaults, carrying the
                // scaled coordinates and the current time in milliseconds; the remaining arguments
                // are passed as written.
                updatedItems.add(TextEffect.copyWithDefaults((TextEffect) effect, null, 0L, 0L, 0, scaled,
                        System.currentTimeMillis(), null, null, 463));
            }
            // The unlocked effects are taken from getClips(), not from the clips data read above.
            Iterable currentEffects = getClips();
            ArrayList otherItems = new ArrayList<>();
            for (Object item : currentEffects) {
                if (!AppUtils.isEffectLocked((ObjectEffect) item)) {
                    otherItems.add(item);
                }
            }
            // Unlocked effects come first and the rescaled locked ones after them, so locked
            // effects move to the end. Example: clips [L1, U1, L2] become [U1, L1', L2'].
            updateClips(CollectionsKt.plus(otherItems, updatedItems), false);
        }
    }
}
