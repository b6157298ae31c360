/*
 * A fixed catalog of text styles, grouped by category and looked up by numeric id. Each style
 * pairs a TextStyle with the drawable R.drawable.text_style_<id>. Almost every style varies only
 * its font size, stroke, gradient ends and shadow, and the mask passed to TextStyle decides which
 * arguments it keeps. Kotlin's mapOf and setOf keep insertion order, so iteration follows the
 * order listed.
 */
package app.text2;

import com.circliva.circliva.R;

import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

public final class TextStyleCatalog {
    /**
     * Each id in these sets has exactly one entry in stylesById, and each of the 18 styles belongs
     * to exactly one set.
     */
    public final Map<TextStyleType, Set<Long>> stylesByCategory;
    public final Map<Long, TextStyleInfo> stylesById;

    public TextStyleCatalog() {
        Pair[] pairs = new Pair[3];
        TextStyleType basic = TextStyleType.BASIC;
        pairs[0] = TuplesKt.to(basic, SetsKt.setOf(101L, 102L, 103L, 104L, 105L, 107L, 108L));
        TextStyleType multicolor = TextStyleType.MULTICOLOR;
        pairs[1] = TuplesKt.to(multicolor, SetsKt.setOf(201L, 202L, 204L, 205L, 206L, 207L));
        TextStyleType gradient = TextStyleType.GRADIENT;
        pairs[2] = TuplesKt.to(gradient, SetsKt.setOf(301L, 302L, 303L, 304L, 305L));
        this.stylesByCategory = MapsKt.mapOf(pairs);
        RenderColor black = ColorPalette.black;
        RenderColor white = ColorPalette.white;
        // Mask 31989 sets bits 1, 4, 16, 1024, 2048, 4096, 8192 and 16384, plus 32, 64 and 128,
        // which TextStyle never reads. Only the font size and stroke come from the arguments. The
        // fill and background are transparent, line height and blur are 0, and the shadow and glow
        // are half-transparent black with zero offsets.
        Pair pair = TuplesKt.to(101L, new TextStyleInfo(new TextStyle(8.0f, black, white, white, null, null, null, 31989), R.drawable.text_style_101));
        Pair pair2 = TuplesKt.to(102L, new TextStyleInfo(new TextStyle(24.0f, white, black, black, null, null, null, 31989), R.drawable.text_style_102));
        // Mask 25845 is 31989 without bits 2048 and 4096, so this style keeps its own shadow. Here
        // that is black, at offset (12, -0.7853982, 0), because mask 4 in TextOffset clears
        // neither x nor y.
        Pair pair3 = TuplesKt.to(103L, new TextStyleInfo(new TextStyle(24.0f, black, white, white, black, new TextOffset(4, 12.0f, -0.7853982f), null, 25845), R.drawable.text_style_103));
        // Mask 25855 adds bits 2 and 8 to 25845, forcing font size 0 and a transparent stroke,
        // matching the 0 and null passed. The three-float TextOffset keeps z = 24.
        Pair pair4 = TuplesKt.to(104L, new TextStyleInfo(new TextStyle(0.0f, null, white, white, ColorPalette.translucentBlack60, new TextOffset(12.0f, -1.5707964f, 24.0f), null, 25855), R.drawable.text_style_104));
        Pair pair5 = TuplesKt.to(105L, new TextStyleInfo(new TextStyle(24.0f, white, black, black, ColorPalette.translucentBlack30, new TextOffset(4, 24.0f, -0.7853982f), null, 25845), R.drawable.text_style_105));
        Pair pair6 = TuplesKt.to(107L, new TextStyleInfo(new TextStyle(8.0f, white, black, black, null, null, null, 31989), R.drawable.text_style_107));
        // Mask 31988 differs from 31989 only in bit 1, so this style keeps an opaque white fill.
        Pair pair7 = TuplesKt.to(108L, new TextStyleInfo(new TextStyle(8.0f, white, black, black, null, null, null, 31988), R.drawable.text_style_108));
        Pair pair8 = TuplesKt.to(201L, new TextStyleInfo(new TextStyle(24.0f, ColorPalette.red, white, white, ColorPalette.red, new TextOffset(4, 24.0f, -0.7853982f), null, 25845), R.drawable.text_style_201));
        Pair pair9 = TuplesKt.to(202L, new TextStyleInfo(new TextStyle(24.0f, ColorPalette.purple, white, white, null, null, null, 31989), R.drawable.text_style_202));
        Pair pair10 = TuplesKt.to(204L, new TextStyleInfo(new TextStyle(24.0f, ColorPalette.darkGray, ColorPalette.yellow, ColorPalette.yellow, ColorPalette.translucentDarkGray, new TextOffset(4, 16.0f, -0.7853982f), null, 25845), R.drawable.text_style_204));
        // Mask 25825 clears bits 4 and 16 of 25845, so this style keeps line height 18 and a white
        // background.
        Pair pair11 = TuplesKt.to(205L, new TextStyleInfo(new TextStyle(8.0f, ColorPalette.darkGreen, ColorPalette.yellowGreen, ColorPalette.yellowGreen, ColorPalette.translucentBlack27, new TextOffset(4, 16.0f, -1.5707964f), null, 25825), R.drawable.text_style_205));
        Pair pair12 = TuplesKt.to(206L, new TextStyleInfo(new TextStyle(8.0f, black, ColorPalette.paleLime, ColorPalette.paleLime, null, null, null, 31989), R.drawable.text_style_206));
        Pair pair13 = TuplesKt.to(207L, new TextStyleInfo(new TextStyle(8.0f, white, ColorPalette.salmon, ColorPalette.salmon, null, null, null, 31989), R.drawable.text_style_207));
        Pair pair14 = TuplesKt.to(301L, new TextStyleInfo(new TextStyle(6.0f, black, ColorPalette.paleRose, ColorPalette.violet, null, null, null, 31989), R.drawable.text_style_301));
        Pair pair15 = TuplesKt.to(302L, new TextStyleInfo(new TextStyle(22.0f, ColorPalette.darkGray, ColorPalette.paleYellow, ColorPalette.coral, null, null, null, 31989), R.drawable.text_style_302));
        Pair pair16 = TuplesKt.to(303L, new TextStyleInfo(new TextStyle(8.0f, black, ColorPalette.gold, ColorPalette.aqua, null, null, null, 31989), R.drawable.text_style_303));
        RenderColor lightGray = ColorPalette.lightGray;
        // Mask 245 clears every bit from 1024 up, so styles 304 and 305 keep blur 0.5, their own
        // shadow colour and offset, the translucentNearBlack glow and the glow offset (24,
        // -0.7853982, 24). Each also runs a gradient from a colour to white.
        this.stylesById = MapsKt.mapOf(pair, pair2, pair3, pair4, pair5, pair6, pair7, pair8, pair9, pair10, pair11, pair12, pair13, pair14, pair15, pair16, TuplesKt.to(304L, new TextStyleInfo(new TextStyle(8.0f, ColorPalette.nearBlack, lightGray, white, ColorPalette.nearBlack, new TextOffset(4, 8.0f, -0.7853982f), new TextOffset(24.0f, -0.7853982f, 24.0f), 245), R.drawable.text_style_304)), TuplesKt.to(305L, new TextStyleInfo(new TextStyle(8.0f, ColorPalette.nearBlack, ColorPalette.beige, white, ColorPalette.nearBlack, new TextOffset(4, 8.0f, -0.7853982f), new TextOffset(24.0f, -0.7853982f, 24.0f), 245), R.drawable.text_style_305)));
    }
}
