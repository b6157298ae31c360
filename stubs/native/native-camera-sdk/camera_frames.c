/*
 * Stand-in for the maker's native-camera-sdk library (not available here; its frame processor is a renderer, so this
 * is a plain stand-in): Camera2.processBufferBug, to which PreviewFrameListener hands each preview frame's Y, U and V
 * planes with their row and pixel strides. The frame is accepted: its planes are copied, packed as planar YUV 4:2:0,
 * into the library's own frame buffer, and nothing is handed back. Built for this machine by tools/prepare.sh.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

static uint8_t *frame;
static size_t frame_size;

/* Copies a plane of width x height samples from its row and pixel strides into dest (nothing when it lies past capacity). */
static void copy_plane(uint8_t *dest, const uint8_t *src, jlong capacity, int width, int height, int row_stride,
                      int pixel_stride) {
    if (src == NULL || height <= 0 || width <= 0) return;
    if ((jlong) (height - 1) * row_stride + (jlong) (width - 1) * pixel_stride >= capacity) return;
    for (int row = 0; row < height; row++)
        for (int column = 0; column < width; column++)
            dest[row * width + column] = src[row * row_stride + column * pixel_stride];
}

JNIEXPORT void JNICALL Java_com_fenriro_android_sdk_camera_Camera2_processBufferBug(
        JNIEnv *env, jclass cls, jint width, jint height, jobject y, jobject u, jobject v,
        jint row_stride_y, jint pixel_stride_y, jint row_stride_u, jint pixel_stride_u, jint row_stride_v,
        jint pixel_stride_v) {
    int chroma_width = (width + 1) / 2, chroma_height = (height + 1) / 2;
    size_t size = (size_t) width * height + 2 * (size_t) chroma_width * chroma_height;
    if (size != frame_size) {
        uint8_t *resized = realloc(frame, size);
        if (resized == NULL) return;
        frame = resized;
        frame_size = size;
    }
    uint8_t *u_dest = frame + (size_t) width * height, *v_dest = u_dest + (size_t) chroma_width * chroma_height;
    copy_plane(frame, (*env)->GetDirectBufferAddress(env, y), (*env)->GetDirectBufferCapacity(env, y), width, height,
               row_stride_y, pixel_stride_y);
    copy_plane(u_dest, (*env)->GetDirectBufferAddress(env, u), (*env)->GetDirectBufferCapacity(env, u), chroma_width,
               chroma_height, row_stride_u, pixel_stride_u);
    copy_plane(v_dest, (*env)->GetDirectBufferAddress(env, v), (*env)->GetDirectBufferCapacity(env, v), chroma_width,
               chroma_height, row_stride_v, pixel_stride_v);
}
