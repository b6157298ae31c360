/*
 * Holds four providers and builds a pair of ints from an input value and a color that ThemeColors
 * resolves from it. Only pairPosition does work. Its fill-background flag decides which side of
 * the pair the resolved color takes and which boolean goes to ThemeColors.resolveColor.
 */
package app.editor9;

import app.text2.TextStyleCatalog;
import font.SystemTypefaceProvider;
import font.ThemeColors;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class StickerPositionPair {
    @NotNull
    public final SystemTypefaceProvider sizeProvider;
    @NotNull
    public final TextStyleCatalog stickerSource;
    @NotNull
    public final ThemeColors offsetProvider;
    @NotNull
    public final ThemeColors countProvider;

    public StickerPositionPair(@NotNull SystemTypefaceProvider sizeProvider, @NotNull TextStyleCatalog stickerSource, @NotNull ThemeColors offsetProvider, @NotNull ThemeColors countProvider) {
        Intrinsics.checkNotNullParameter(sizeProvider, "sizeProvider");
        Intrinsics.checkNotNullParameter(stickerSource, "stickerSource");
        Intrinsics.checkNotNullParameter(offsetProvider, "offsetProvider");
        Intrinsics.checkNotNullParameter(countProvider, "countProvider");
        this.sizeProvider = sizeProvider;
        this.stickerSource = stickerSource;
        this.offsetProvider = offsetProvider;
        this.countProvider = countProvider;
    }

    /**
     * With input v, fillBackground true gives (resolveColor(v, false), v) and false gives (v,
     * resolveColor(v, true)); the color side and its flag always flip together.
     */
    public final Pair<Integer, Integer> pairPosition(int type, boolean fillBackground) {
        if (fillBackground) {
            this.offsetProvider.getClass();
            return TuplesKt.to(Integer.valueOf(ThemeColors.resolveColor(type, false)), Integer.valueOf(type));
        }
        Integer typeValue = Integer.valueOf(type);
        this.offsetProvider.getClass();
        // resolveColor is static, so the result does not depend on which ThemeColors instance the
        // field holds.
        return TuplesKt.to(typeValue, Integer.valueOf(ThemeColors.resolveColor(type, true)));
    }
}
