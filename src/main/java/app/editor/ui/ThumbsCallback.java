/*
 * Receives thumbnail results for one of two targets, chosen by kind. Kind 0 feeds a
 * ThumbnailCache, storing both the result map and each metadata in its LiveData fields, with the
 * metadata wrapped in a ConsumableValue. Any other kind feeds a CropViewModel's thumbnails and
 * ignores metadata. onError takes no action in either kind.
 */
package app.editor.ui;

import java.util.Map;
import java.util.Objects;

import app.editor7.CropViewModel;
import kotlin.collections.CollectionsKt;
import app.stories.ConsumableValue;

public final class ThumbsCallback implements com.fenriro.sdk.ve.thumbs.ThumbsCallback {
    public final int kind;
    /**
     * A ThumbnailCache for kind 0 and a CropViewModel otherwise, cast again on each callback.
     */
    public final Object target;

    public ThumbsCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onError(Throwable error) {
        switch (this.kind) {
            case 0:
                return;
            default:
                Objects.toString(error);
                return;
        }
    }

    /**
     * The cache receives the map as is, while the crop view receives the map's values (each clip's
     * thumbs) as one list, the strip's thumbs in their order.
     */
    @Override
    public final void onResult(Map map) {
        switch (this.kind) {
            // Kind 0 publishes with setValue, so the thumbs engine must deliver this result on the
            // main thread.
            case 0:
                ((ThumbnailCache) this.target).thumbs.setValue(map);
                return;
            default:
                ((CropViewModel) this.target).getThumbnails().tryEmit(CollectionsKt.flatten((Iterable) map.values()));
                return;
        }
    }

    @Override
    public final void onItems(com.fenriro.sdk.ve.thumbs.ResultVideoThumbsMeta thumbsMeta) {
        switch (this.kind) {
            // The metadata is wrapped anew on each call, so every delivery reaches the cache as
            // its own ConsumableValue.
            case 0:
                Objects.toString(thumbsMeta);
                ((ThumbnailCache) this.target).thumbsMeta.setValue(new ConsumableValue(thumbsMeta));
                return;
            default:
                Objects.toString(thumbsMeta);
                return;
        }
    }
}
