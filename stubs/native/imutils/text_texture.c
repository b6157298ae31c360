/*
 * Stand-in for the maker's native image utilities (imutils, not available here): the one function of
 * com.fenriro.sdk.core.render.text.TextImageUtils, handing on to FreeType. It renders UTF-8 text, its lines split at
 * '\n', with the font whose data the direct buffer holds, into a one-byte-per-pixel coverage buffer of height rows of
 * stride bytes (as app.text.ContentResolverProvider makes it): at the largest pixel size at which every line fits
 * width and all lines fit height, the block centred vertically, each line placed by alignment (-1 left, 0 centre,
 * 1 right) and, right-to-left (direction 1), its characters laid out from the right. Returns that pixel size, which
 * the caller scales into its stroke radii; 0 when the data is no font. Built for this machine by tools/prepare.sh.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <ft2build.h>
#include FT_FREETYPE_H

/* The code points of modified UTF-8 (JNI's form: surrogate pairs come as two 3-byte sequences). */
static int decode_utf8(const unsigned char *s, uint32_t *out) {
    int n = 0;
    while (*s) {
        uint32_t c = *s++;
        if (c >= 0xE0 && s[0] && s[1]) { c = ((c & 0x0F) << 12) | ((s[0] & 0x3F) << 6) | (s[1] & 0x3F); s += 2; }
        else if (c >= 0xC0 && s[0]) { c = ((c & 0x1F) << 6) | (s[0] & 0x3F); s += 1; }
        if (c >= 0xDC00 && c < 0xE000 && n > 0 && out[n - 1] >= 0xD800 && out[n - 1] < 0xDC00) {
            out[n - 1] = 0x10000 + ((out[n - 1] - 0xD800) << 10) + (c - 0xDC00);
            continue;
        }
        out[n++] = c;
    }
    return n;
}

/* Width in pixels of the line text[from, to) at the face's current size. */
static long line_width(FT_Face face, const uint32_t *text, int from, int to) {
    long width = 0;
    for (int i = from; i < to; i++)
        if (FT_Load_Char(face, text[i], FT_LOAD_DEFAULT) == 0) width += face->glyph->advance.x >> 6;
    return width;
}

/* Whether every line fits width and all lines fit height at the face's current size. */
static int fits(FT_Face face, const uint32_t *text, int count, int width, int height) {
    int lines = 1;
    for (int start = 0, i = 0; i <= count; i++) {
        if (i < count && text[i] != '\n') continue;
        if (line_width(face, text, start, i) > width) return 0;
        if (i < count) lines++;
        start = i + 1;
    }
    return lines * (face->size->metrics.height >> 6) <= height;
}

/* The glyph just rendered, its pen at (x, baseline), kept where its coverage is the higher. */
static void draw_glyph(FT_GlyphSlot glyph, uint8_t *pixels, int x, int baseline, int width, int height, int stride) {
    FT_Bitmap *bitmap = &glyph->bitmap;
    for (unsigned row = 0; row < bitmap->rows; row++) {
        int y = baseline - glyph->bitmap_top + (int) row;
        if (y < 0 || y >= height) continue;
        for (unsigned col = 0; col < bitmap->width; col++) {
            int px = x + glyph->bitmap_left + (int) col;
            if (px < 0 || px >= width) continue;
            uint8_t value = bitmap->buffer[row * bitmap->pitch + col];
            if (value > pixels[y * stride + px]) pixels[y * stride + px] = value;
        }
    }
}

JNIEXPORT jint JNICALL Java_com_fenriro_sdk_core_render_text_TextImageUtils_nativeMakeTextTexture(
        JNIEnv *env, jobject self, jobject fontData, jstring utf8Text, jobject pixelsBuffer,
        jint width, jint height, jint stride, jint alignment, jint direction) {
    uint8_t *pixels = (*env)->GetDirectBufferAddress(env, pixelsBuffer);
    memset(pixels, 0, (size_t) height * stride);
    FT_Library library;
    FT_Face face;
    if (FT_Init_FreeType(&library) != 0) return 0;
    if (FT_New_Memory_Face(library, (*env)->GetDirectBufferAddress(env, fontData),
                           (FT_Long) (*env)->GetDirectBufferCapacity(env, fontData), 0, &face) != 0) {
        FT_Done_FreeType(library);
        return 0;
    }
    const char *chars = (*env)->GetStringUTFChars(env, utf8Text, NULL);
    uint32_t *text = malloc((strlen(chars) + 1) * sizeof(uint32_t));
    int count = decode_utf8((const unsigned char *) chars, text);
    (*env)->ReleaseStringUTFChars(env, utf8Text, chars);

    /* The largest pixel size that fits, by halving the range. */
    int low = 1, high = height > 1 ? height : 1;
    while (low < high) {
        int size = (low + high + 1) / 2;
        FT_Set_Pixel_Sizes(face, 0, size);
        if (fits(face, text, count, width, height)) low = size; else high = size - 1;
    }
    FT_Set_Pixel_Sizes(face, 0, low);

    int lines = 1;
    for (int i = 0; i < count; i++) if (text[i] == '\n') lines++;
    int lineHeight = face->size->metrics.height >> 6;
    int baseline = (height - lines * lineHeight) / 2 + (face->size->metrics.ascender >> 6);
    for (int start = 0, i = 0; i <= count; i++) {
        if (i < count && text[i] != '\n') continue;
        long lineWidth = line_width(face, text, start, i);
        long x = alignment < 0 ? 0 : alignment == 0 ? (width - lineWidth) / 2 : width - lineWidth;
        if (direction == 1) x += lineWidth;
        for (int k = start; k < i; k++) {
            if (FT_Load_Char(face, text[k], FT_LOAD_RENDER) != 0) continue;
            long advance = face->glyph->advance.x >> 6;
            if (direction == 1) x -= advance;
            draw_glyph(face->glyph, pixels, (int) x, baseline, width, height, stride);
            if (direction != 1) x += advance;
        }
        baseline += lineHeight;
        start = i + 1;
    }
    free(text);
    FT_Done_Face(face);
    FT_Done_FreeType(library);
    return low;
}
