/*
 * Receives each decoded thumbnail from the native decoder, files it into the collector worker's
 * pending map and then notifies the worker's handler. The worker is found through the collector's
 * video source state, and nothing is stored once that worker is interrupted.
 */
package com.fenriro.sdk.ve.thumbs;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.ParcelUuid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import flutter.bridge.ChannelHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import kotlin.collections.MapsKt;

public final class ThumbnailDecodeCallback implements FFmpegThumbCollector.NativeDecodeThumbnailCallback {

    public final FFmpegThumbCollector collector;

    public ThumbnailDecodeCallback(FFmpegThumbCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void onDecoded(@NonNull String uuid, int position, @Nullable Bitmap thumb) {
        ChannelHandler channelHandler = collector.videoSource;
        ParcelUuid parcelUuid = new ParcelUuid(UUID.fromString(uuid));
        ThumbCollectorThread worker = (ThumbCollectorThread) channelHandler.state;
        if (thumb != null) {
            thumb.getByteCount();
        }
        worker.getName();
        worker.getRequestParams();
        Objects.toString(parcelUuid);

        if (!worker.isInterrupted()) {
            LinkedHashMap thumbsByUuid = worker.getPendingThumbs();
            if (thumbsByUuid != null) {
                // Kotlin's getValue throws if the map holds no list for this UUID, so the list
                // must be registered before decoding reaches this point.
                List positionThumbs = (List) MapsKt.getValue(thumbsByUuid, parcelUuid);
                // A null thumbnail at position 0 leaves slot 0 untouched, while a null at any
                // other position clears that slot.
                if (position != 0 || thumb != null) {
                    positionThumbs.set(position, thumb);
                }
                Handler handler = worker.getHandler2();
                if (handler != null) {
                    // Message code 2 carries the whole pending map, not just this one thumbnail.
                    handler.sendMessage(handler.obtainMessage(2, thumbsByUuid));
                }
            }
        }
    }
}
