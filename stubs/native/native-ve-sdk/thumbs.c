/*
 * Stand-in for the maker's native-ve-sdk library (not available here), its part for
 * com.fenriro.sdk.ve.thumbs.FFmpegThumbCollector: decodes a video's thumbnails with FFmpeg (libavformat, libavcodec,
 * libswscale). Each video's range (NativeSingleVideoRangeThumbsMeta) is cut into thumbsCount thumbs, the last one
 * lastRemainderPart of a whole; thumb i shows the frame at startOnSourceMicroSec + i * its length, scaled to the
 * given height, turned by the meta's rotation, and goes to the callback's onDecoded(uuid, i, bitmap) (null when
 * it can't be decoded). Paths are files or FFmpegHelper's "saf:<descriptor>/<name>", whose descriptors go back to
 * FFmpegHelper.closeParcelFileDescriptor once no meta names them. Built for this machine by tools/prepare.sh.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <libavcodec/avcodec.h>
#include <libavformat/avformat.h>
#include <libswscale/swscale.h>
#include "media_open.h"

typedef struct {
    char uuid[64];
    char path[4096];
    int64_t start_us, duration_us;
    int count, angle;
    double remainder;
} ThumbsMeta;

typedef struct {
    jobject callback;
    ThumbsMeta *metas;
    int meta_count;
    int height;
    volatile int interrupted;
} Collector;

typedef struct {
    AVFormatContext *format;
    AVStream *stream;
    AVCodecContext *codec;
    AVPacket *packet;
    AVFrame *frame;
} Video;

static int thumbs_descriptor(const char *path) {
    return strncmp(path, "saf:", 4) == 0 ? atoi(path + 4) : -1;
}

/* Hands back the descriptors of the old metas that none of the new ones names. */
static void thumbs_release_metas(JNIEnv *env, ThumbsMeta *old, int old_count, ThumbsMeta *kept, int kept_count) {
    for (int i = 0; i < old_count; i++) {
        int descriptor = thumbs_descriptor(old[i].path), used = 0;
        for (int j = 0; j < i; j++) used |= thumbs_descriptor(old[j].path) == descriptor;
        for (int j = 0; j < kept_count; j++) used |= thumbs_descriptor(kept[j].path) == descriptor;
        if (!used) media_close_descriptor(env, descriptor);
    }
}

static void thumbs_close(Video *video) {
    av_frame_free(&video->frame);
    av_packet_free(&video->packet);
    avcodec_free_context(&video->codec);
    avformat_close_input(&video->format);
}

/* Opens the path's first video stream with a decoder; 0 when that fails. */
static int thumbs_open(Video *video, const char *path) {
    char url[4200];
    int descriptor = thumbs_descriptor(path);
    if (descriptor >= 0) snprintf(url, sizeof url, "file:/proc/self/fd/%d", descriptor);
    else snprintf(url, sizeof url, "%s", path);
    memset(video, 0, sizeof(Video));
    const AVCodec *decoder = NULL;
    int index = -1;
    if (avformat_open_input(&video->format, url, NULL, NULL) == 0 && avformat_find_stream_info(video->format, NULL) >= 0)
        index = av_find_best_stream(video->format, AVMEDIA_TYPE_VIDEO, -1, -1, &decoder, 0);
    if (index >= 0) {
        video->stream = video->format->streams[index];
        video->codec = avcodec_alloc_context3(decoder);
        if (avcodec_parameters_to_context(video->codec, video->stream->codecpar) >= 0
            && avcodec_open2(video->codec, decoder, NULL) == 0) {
            video->packet = av_packet_alloc();
            video->frame = av_frame_alloc();
            return 1;
        }
    }
    thumbs_close(video);
    return 0;
}

/* Decodes the first frame shown at or after the time (or the stream's last one) into video->frame; 0 if none. */
static int thumbs_decode_at(Video *video, int64_t time_us) {
    AVStream *stream = video->stream;
    int64_t start = stream->start_time != AV_NOPTS_VALUE ? stream->start_time : 0;
    int64_t target = start + av_rescale_q(time_us, AV_TIME_BASE_Q, stream->time_base);
    av_seek_frame(video->format, stream->index, target, AVSEEK_FLAG_BACKWARD);
    avcodec_flush_buffers(video->codec);
    int found = 0, draining = 0;
    AVFrame *frame = av_frame_alloc();
    while (1) {
        int result = avcodec_receive_frame(video->codec, frame);
        if (result == 0) {
            av_frame_unref(video->frame);
            av_frame_move_ref(video->frame, frame);
            found = 1;
            if (video->frame->best_effort_timestamp == AV_NOPTS_VALUE || video->frame->best_effort_timestamp >= target)
                break;
            continue;
        }
        if (result == AVERROR_EOF || (result == AVERROR(EAGAIN) && draining)) break;
        if (av_read_frame(video->format, video->packet) < 0) {
            avcodec_send_packet(video->codec, NULL);
            draining = 1;
            continue;
        }
        if (video->packet->stream_index == stream->index) avcodec_send_packet(video->codec, video->packet);
        av_packet_unref(video->packet);
    }
    av_frame_free(&frame);
    return found;
}

/* The decoded frame as an ARGB_8888 Bitmap of the given height, turned clockwise by angle; NULL when it fails. */
static jobject thumbs_bitmap(JNIEnv *env, AVFrame *frame, int height, int angle) {
    int turned = angle == 90 || angle == 270;
    int source_width = turned ? frame->height : frame->width, source_height = turned ? frame->width : frame->height;
    if (height <= 0 || source_height <= 0) return NULL;
    int width = (int) ((int64_t) height * source_width / source_height);
    if (width < 1) width = 1;
    int scaled_width = turned ? height : width, scaled_height = turned ? width : height;
    struct SwsContext *scaler = sws_getContext(frame->width, frame->height, frame->format, scaled_width, scaled_height,
                                               AV_PIX_FMT_RGB32, SWS_BILINEAR, NULL, NULL, NULL);
    if (scaler == NULL) return NULL;
    uint32_t *scaled = malloc(sizeof(uint32_t) * scaled_width * scaled_height);
    uint32_t *pixels = malloc(sizeof(uint32_t) * width * height);
    uint8_t *planes[4] = {(uint8_t *) scaled};
    int strides[4] = {(int) sizeof(uint32_t) * scaled_width};
    sws_scale(scaler, (const uint8_t *const *) frame->data, frame->linesize, 0, frame->height, planes, strides);
    sws_freeContext(scaler);
    for (int y = 0; y < scaled_height; y++) {
        for (int x = 0; x < scaled_width; x++) {
            int to_x = x, to_y = y;
            if (angle == 90) to_x = width - 1 - y, to_y = x;
            else if (angle == 180) to_x = width - 1 - x, to_y = height - 1 - y;
            else if (angle == 270) to_x = y, to_y = height - 1 - x;
            pixels[to_y * width + to_x] = scaled[y * scaled_width + x];
        }
    }
    free(scaled);
    jintArray colors = (*env)->NewIntArray(env, width * height);
    (*env)->SetIntArrayRegion(env, colors, 0, width * height, (const jint *) pixels);
    free(pixels);
    jclass config_class = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jobject config = (*env)->GetStaticObjectField(
            env, config_class, (*env)->GetStaticFieldID(env, config_class, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jclass bitmap_class = (*env)->FindClass(env, "android/graphics/Bitmap");
    jmethodID create = (*env)->GetStaticMethodID(env, bitmap_class, "createBitmap",
                                                 "([IIILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;");
    jobject bitmap = (*env)->CallStaticObjectMethod(env, bitmap_class, create, colors, width, height, config);
    (*env)->DeleteLocalRef(env, colors);
    return bitmap;
}

/* Decodes thumbs first..last of the meta's video and hands each to the callback; false if any is missing. */
static int thumbs_decode(JNIEnv *env, Collector *collector, ThumbsMeta *meta, int first, int last) {
    if (first < 0) first = 0;
    if (last > meta->count - 1) last = meta->count - 1;
    if (first > last) return 1;
    Video video;
    int opened = thumbs_open(&video, meta->path), all = opened;
    double parts = meta->count - 1 + meta->remainder;
    double length = meta->duration_us / (parts > 0 ? parts : 1);
    jclass cls = (*env)->GetObjectClass(env, collector->callback);
    jmethodID on_decoded = (*env)->GetMethodID(env, cls, "onDecoded", "(Ljava/lang/String;ILandroid/graphics/Bitmap;)V");
    jstring uuid = (*env)->NewStringUTF(env, meta->uuid);
    for (int i = first; i <= last && !collector->interrupted && !(*env)->ExceptionCheck(env); i++) {
        jobject bitmap = NULL;
        if (opened && thumbs_decode_at(&video, meta->start_us + (int64_t) (i * length)))
            bitmap = thumbs_bitmap(env, video.frame, collector->height, meta->angle);
        if (bitmap == NULL) all = 0;
        (*env)->CallVoidMethod(env, collector->callback, on_decoded, uuid, i, bitmap);
        if (bitmap != NULL) (*env)->DeleteLocalRef(env, bitmap);
    }
    (*env)->DeleteLocalRef(env, uuid);
    if (opened) thumbs_close(&video);
    return all && !collector->interrupted;
}

JNIEXPORT jlong JNICALL Java_com_fenriro_sdk_ve_thumbs_FFmpegThumbCollector_nativeInit(
        JNIEnv *env, jobject thiz, jobject callback) {
    Collector *collector = calloc(1, sizeof(Collector));
    collector->callback = (*env)->NewGlobalRef(env, callback);
    return (jlong) (intptr_t) collector;
}

/* Takes the videos' metas (the fields of NativeSingleVideoRangeThumbsMeta) and the thumbs' height. */
JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_thumbs_FFmpegThumbCollector_nativeSetParams(
        JNIEnv *env, jobject thiz, jlong instance, jobjectArray metas, jint screen_height) {
    Collector *collector = (Collector *) (intptr_t) instance;
    int count = (*env)->GetArrayLength(env, metas);
    ThumbsMeta *read = calloc(count > 0 ? count : 1, sizeof(ThumbsMeta));
    for (int i = 0; i < count; i++) {
        jobject meta = (*env)->GetObjectArrayElement(env, metas, i);
        jclass cls = (*env)->GetObjectClass(env, meta);
        jstring uuid = (*env)->GetObjectField(env, meta, (*env)->GetFieldID(env, cls, "uuid", "Ljava/lang/String;"));
        jstring path = (*env)->GetObjectField(env, meta, (*env)->GetFieldID(env, cls, "path", "Ljava/lang/String;"));
        const char *chars = (*env)->GetStringUTFChars(env, uuid, NULL);
        snprintf(read[i].uuid, sizeof read[i].uuid, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, uuid, chars);
        chars = (*env)->GetStringUTFChars(env, path, NULL);
        snprintf(read[i].path, sizeof read[i].path, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, path, chars);
        read[i].start_us = (*env)->GetLongField(env, meta, (*env)->GetFieldID(env, cls, "startOnSourceMicroSec", "J"));
        read[i].duration_us = (*env)->GetLongField(env, meta, (*env)->GetFieldID(env, cls, "durationMicroSec", "J"));
        read[i].count = (*env)->GetIntField(env, meta, (*env)->GetFieldID(env, cls, "thumbsCount", "I"));
        read[i].remainder = (*env)->GetDoubleField(env, meta, (*env)->GetFieldID(env, cls, "lastRemainderPart", "D"));
        jobject rotation = (*env)->GetObjectField(
                env, meta, (*env)->GetFieldID(env, cls, "rotation", "Lcom/fenriro/sdk/core/Rotation;"));
        if (rotation != NULL)
            read[i].angle = (*env)->GetIntField(env, rotation, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, rotation), "angle", "I"));
        (*env)->DeleteLocalRef(env, meta);
    }
    thumbs_release_metas(env, collector->metas, collector->meta_count, read, count);
    free(collector->metas);
    collector->metas = read;
    collector->meta_count = count;
    collector->height = screen_height;
}

/* indices holds each video's first and last thumb, in the metas' order. */
JNIEXPORT jboolean JNICALL Java_com_fenriro_sdk_ve_thumbs_FFmpegThumbCollector_nativeDecodeThumbnails(
        JNIEnv *env, jobject thiz, jlong instance, jintArray indices) {
    Collector *collector = (Collector *) (intptr_t) instance;
    collector->interrupted = 0;
    int length = (*env)->GetArrayLength(env, indices), all = 1;
    jint *range = (*env)->GetIntArrayElements(env, indices, NULL);
    for (int i = 0; i < collector->meta_count && 2 * i + 1 < length && !collector->interrupted; i++)
        all &= thumbs_decode(env, collector, &collector->metas[i], range[2 * i], range[2 * i + 1]);
    (*env)->ReleaseIntArrayElements(env, indices, range, JNI_ABORT);
    return all && !collector->interrupted ? JNI_TRUE : JNI_FALSE;
}

/* Each video's first thumb. */
JNIEXPORT jboolean JNICALL Java_com_fenriro_sdk_ve_thumbs_FFmpegThumbCollector_nativeCollectFirstFrames(
        JNIEnv *env, jobject thiz, jlong instance) {
    Collector *collector = (Collector *) (intptr_t) instance;
    collector->interrupted = 0;
    int all = 1;
    for (int i = 0; i < collector->meta_count && !collector->interrupted; i++)
        all &= thumbs_decode(env, collector, &collector->metas[i], 0, 0);
    return all && !collector->interrupted ? JNI_TRUE : JNI_FALSE;
}

/* Stops a decoding under way (from another thread) after its current thumb. */
JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_thumbs_FFmpegThumbCollector_nativeInterruptDecoder(
        JNIEnv *env, jobject thiz, jlong instance) {
    Collector *collector = (Collector *) (intptr_t) instance;
    if (collector != NULL) collector->interrupted = 1;
}

JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_thumbs_FFmpegThumbCollector_nativeDestroy(
        JNIEnv *env, jobject thiz, jlong instance) {
    Collector *collector = (Collector *) (intptr_t) instance;
    if (collector == NULL) return;
    thumbs_release_metas(env, collector->metas, collector->meta_count, NULL, 0);
    free(collector->metas);
    (*env)->DeleteGlobalRef(env, collector->callback);
    free(collector);
}
