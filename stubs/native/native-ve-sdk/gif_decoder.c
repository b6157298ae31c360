/*
 * Stand-in for the maker's native video library (native-ve-sdk, not available here): the GIF decoder of
 * com.fenriro.sdk.ve.media.FFmpegGifDecoder, handing on to FFmpeg (libavformat, libavcodec, libswscale).
 * nativeInit opens the file (0 when it can't be decoded) and reads each frame's duration; nativeGetFormat gives
 * Format(width, height, frame durations in ms); nativeGetFrame gives frame i as width*height RGBA bytes (empty when it
 * can't), decoding on from the last frame given, or from the start for an earlier one. "saf:<fd>/<name>" paths
 * (FFmpegHelper) are read through the descriptor, which FFmpegHelper closes when done.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <libavformat/avformat.h>
#include <libavcodec/avcodec.h>
#include <libswscale/swscale.h>
#include "media_open.h"

typedef struct {
    AVFormatContext *format;
    AVCodecContext *codec;
    struct SwsContext *scaler;
    AVPacket *packet;
    AVFrame *frame;
    int stream, saf_fd, frame_count, next_index;
    jlong *durations_ms;
} gif_decoder;

static void gif_close(gif_decoder *g) {
    sws_freeContext(g->scaler);
    av_packet_free(&g->packet);
    av_frame_free(&g->frame);
    avcodec_free_context(&g->codec);
    avformat_close_input(&g->format);
    free(g->durations_ms);
    free(g);
}

/* Back to the first frame, the decoder emptied. */
static void gif_rewind(gif_decoder *g) {
    AVStream *stream = g->format->streams[g->stream];
    av_seek_frame(g->format, g->stream, stream->start_time != AV_NOPTS_VALUE ? stream->start_time : 0,
            AVSEEK_FLAG_BACKWARD);
    avcodec_flush_buffers(g->codec);
    g->next_index = 0;
}

/* The next frame decoded into g->frame; 0 at the end or on an error. */
static int gif_next(gif_decoder *g) {
    int draining = 0;
    for (;;) {
        int status = avcodec_receive_frame(g->codec, g->frame);
        if (status == 0) return 1;
        if (status != AVERROR(EAGAIN) || draining) return 0;
        status = av_read_frame(g->format, g->packet);
        if (status < 0) {
            draining = 1;
            avcodec_send_packet(g->codec, NULL);
            continue;
        }
        if (g->packet->stream_index == g->stream) status = avcodec_send_packet(g->codec, g->packet);
        av_packet_unref(g->packet);
        if (status < 0) return 0;
    }
}

JNIEXPORT jlong JNICALL Java_com_fenriro_sdk_ve_media_FFmpegGifDecoder_nativeInit(
        JNIEnv *env, jobject self, jstring path) {
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    char name[4096];
    int fd = media_open_path(chars, name, sizeof name);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    AVFormatContext *format;
    AVCodecContext *codec;
    int stream = media_open_video_decoder(name, &format, &codec);
    if (stream < 0) return 0;
    gif_decoder *g = calloc(1, sizeof *g);
    g->format = format;
    g->codec = codec;
    g->stream = stream;
    g->saf_fd = fd;
    g->packet = av_packet_alloc();
    g->frame = av_frame_alloc();
    /* Each packet of the stream is one frame: its duration, from the stream's time base to ms. */
    AVRational ms = {1, 1000};
    int capacity = 16;
    g->durations_ms = malloc(capacity * sizeof *g->durations_ms);
    while (av_read_frame(format, g->packet) >= 0) {
        if (g->packet->stream_index == stream) {
            if (g->frame_count == capacity) {
                capacity *= 2;
                g->durations_ms = realloc(g->durations_ms, capacity * sizeof *g->durations_ms);
            }
            g->durations_ms[g->frame_count++] = av_rescale_q(g->packet->duration, format->streams[stream]->time_base, ms);
        }
        av_packet_unref(g->packet);
    }
    if (g->frame_count == 0) {
        gif_close(g);
        return 0;
    }
    gif_rewind(g);
    return (jlong) (intptr_t) g;
}

JNIEXPORT jobject JNICALL Java_com_fenriro_sdk_ve_media_FFmpegGifDecoder_nativeGetFormat(
        JNIEnv *env, jobject self, jlong handle) {
    gif_decoder *g = (gif_decoder *) (intptr_t) handle;
    jlongArray durations = (*env)->NewLongArray(env, g->frame_count);
    (*env)->SetLongArrayRegion(env, durations, 0, g->frame_count, g->durations_ms);
    jclass cls = (*env)->FindClass(env, "com/fenriro/sdk/ve/media/FFmpegGifDecoder$Format");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(II[J)V");
    return (*env)->NewObject(env, cls, init, g->codec->width, g->codec->height, durations);
}

JNIEXPORT jbyteArray JNICALL Java_com_fenriro_sdk_ve_media_FFmpegGifDecoder_nativeGetFrame(
        JNIEnv *env, jobject self, jlong handle, jint index) {
    gif_decoder *g = (gif_decoder *) (intptr_t) handle;
    if (index < 0 || index >= g->frame_count) return (*env)->NewByteArray(env, 0);
    if (index < g->next_index) gif_rewind(g);
    /* Frames build on the ones before them, so each is decoded in turn up to the one asked. */
    int decoded = 0;
    while (g->next_index <= index && (decoded = gif_next(g))) {
        g->next_index++;
        if (g->next_index <= index) av_frame_unref(g->frame);
    }
    if (!decoded) return (*env)->NewByteArray(env, 0);
    int width = g->codec->width, height = g->codec->height;
    g->scaler = sws_getCachedContext(g->scaler, g->frame->width, g->frame->height, g->frame->format,
            width, height, AV_PIX_FMT_RGBA, SWS_BILINEAR, NULL, NULL, NULL);
    jbyteArray pixels = (*env)->NewByteArray(env, width * height * 4);
    jbyte *bytes = (*env)->GetByteArrayElements(env, pixels, NULL);
    uint8_t *planes[4] = {(uint8_t *) bytes, NULL, NULL, NULL};
    int strides[4] = {width * 4, 0, 0, 0};
    sws_scale(g->scaler, (const uint8_t *const *) g->frame->data, g->frame->linesize, 0, g->frame->height,
            planes, strides);
    (*env)->ReleaseByteArrayElements(env, pixels, bytes, 0);
    av_frame_unref(g->frame);
    return pixels;
}

JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_media_FFmpegGifDecoder_nativeClear(
        JNIEnv *env, jobject self, jlong handle) {
    gif_decoder *g = (gif_decoder *) (intptr_t) handle;
    int fd = g->saf_fd;
    gif_close(g);
    if (fd >= 0) {
        jclass helper = (*env)->FindClass(env, "com/fenriro/sdk/ve/media/FFmpegHelper");
        if (helper != NULL) {
            jmethodID close = (*env)->GetStaticMethodID(env, helper, "closeParcelFileDescriptor", "(I)V");
            if (close != NULL) (*env)->CallStaticVoidMethod(env, helper, close, fd);
        }
    }
}
