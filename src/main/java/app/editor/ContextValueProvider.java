/*
 * A Kotlin Function0 that returns one of five context-derived values chosen by kind. These are a
 * lower-third decor size or trim frame width in pixels, a seek-bar colour, an int array of seven
 * seek-bar colours, or an ExoPlayer ProgressiveMediaSource.Factory. Each invoke reads resources
 * again; nothing is cached.
 */
package app.editor;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.circliva.circliva.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ContextValueProvider implements Function0 {
    /**
     * 0 and 2 give dimension pixel sizes, 1 a colour int, 3 an int[], and any other value the
     * media source factory.
     */
    public final int kind;
    public final Context context;

    public ContextValueProvider(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Integer.valueOf(this.context.getResources().getDimensionPixelSize(R.dimen.lower_third_preview_decor_size));
            case 1:
                return Integer.valueOf(this.context.getColor(R.color.speed_seekbar_active));
            case 2:
                return Integer.valueOf(this.context.getResources().getDimensionPixelSize(R.dimen.trim_video_frame_width));
            case 3:
                int[] iArr = {R.color.color_seekbar_1, R.color.color_seekbar_2, R.color.color_seekbar_3, R.color.color_seekbar_4, R.color.color_seekbar_5, R.color.color_seekbar_6, R.color.color_seekbar_7};
                Context context = this.context;
                // Capacity 10 only presizes the list; the result holds exactly the seven colours,
                // in iArr order.
                ArrayList arrayList = new ArrayList(10);
                for (int i : iArr) {
                    arrayList.add(Integer.valueOf(context.getColor(i)));
                }
                return CollectionsKt.toIntArray(arrayList);
            default:
                DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this.context);
                DefaultExtractorsFactory msg = new DefaultExtractorsFactory();
                // Constant-bitrate seeking lets files without a seek index still seek, by
                // estimating position from the bitrate. The setter runs while holding the
                // factory's monitor.
                synchronized (msg) {
                    msg.setConstantBitrateSeekingEnabled(true);
                }
                return new ProgressiveMediaSource.Factory(dataSourceFactory, msg);
        }
    }
}
