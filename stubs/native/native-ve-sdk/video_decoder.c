/*
 * Stand-in for the maker's native video library (native-ve-sdk, not available here): the decoder of
 * com.fenriro.sdk.ve.media.FFmpegVideoDecoder, handing on to FFmpeg (libavformat, libavcodec, libswscale).
 * nativeDecode reports the stream's meta (size, colour format 19 = planar YUV 4:2:0, rotation, frame rate, range in
 * microseconds) through DecodeCallback.onMetaReceived, then hands each frame, as w*h*3/2 bytes of Y, U and V planes in
 * one of queueLimit buffers, to onFrameDecoded(index, buffer, pts in microseconds); a buffer is reused once the Kotlin
 * side releases its index. It returns true at the end of the stream or when interrupted, false when the file can't be
 * decoded. A seek goes to the key frame at or before the time and reports the first frame's time (onSeekPerformed).
 * Paths "saf:<fd>/<name>" (FFmpegHelper) are read through the descriptor, which FFmpegHelper closes when done.
 * FrameTransform and video.player.VideoPlayerThread load this library but call no natives of it.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <libavformat/avformat.h>
#include <libavcodec/avcodec.h>
#include <libavutil/display.h>
#include <libswscale/swscale.h>
#include "media_open.h"

typedef struct {
    AVFormatContext *format;
    AVCodecContext *codec;
    struct SwsContext *scaler;
    AVPacket *packet;
    AVFrame *frame;
    int stream, width, height, saf_fd;
    size_t frame_bytes;
    int buffer_count;
    uint8_t **buffers;
    int *in_use;
    jobject callback;
    pthread_mutex_t lock;
    pthread_cond_t changed;
    int interrupted, decoding, cleared, meta_sent, seek_pending, seek_report;
    int64_t seek_us;
} video_decoder;

/* Clockwise degrees that the stream's display matrix turns its frames, a multiple of 90 (MediaFormat's rotation). */
static int video_rotation(AVStream *stream) {
    const uint8_t *matrix = av_stream_get_side_data(stream, AV_PKT_DATA_DISPLAYMATRIX, NULL);
    if (matrix == NULL) return 0;
    double degrees = -av_display_rotation_get((const int32_t *) matrix);
    int quarter = ((int) ((degrees + (degrees < 0 ? -45 : 45)) / 90)) % 4;
    return (quarter + 4) % 4 * 90;
}

JNIEXPORT jlong JNICALL Java_com_fenriro_sdk_ve_media_FFmpegVideoDecoder_nativeInit(
        JNIEnv *env, jobject self, jstring path, jint queue_limit, jobject callback) {
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    char name[4096];
    int saf_fd = media_open_path(chars, name, sizeof name);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    AVFormatContext *format;
    AVCodecContext *codec;
    int stream = media_open_video_decoder(name, &format, &codec);
    if (stream < 0) return -1;
    video_decoder *d = calloc(1, sizeof *d);
    d->format = format;
    d->codec = codec;
    d->stream = stream;
    d->saf_fd = saf_fd;
    d->width = codec->width;
    d->height = codec->height;
    d->frame_bytes = (size_t) d->width * d->height * 3 / 2;
    d->packet = av_packet_alloc();
    d->frame = av_frame_alloc();
    d->buffer_count = queue_limit > 0 ? queue_limit : 1;
    d->buffers = calloc(d->buffer_count, sizeof *d->buffers);
    d->in_use = calloc(d->buffer_count, sizeof *d->in_use);
    /* Odd sizes: the chroma rows that the scaler writes run past w/2 columns, hence the padding. */
    for (int i = 0; i < d->buffer_count; i++) d->buffers[i] = calloc(1, d->frame_bytes + d->width + d->height + 64);
    d->callback = (*env)->NewGlobalRef(env, callback);
    pthread_mutex_init(&d->lock, NULL);
    pthread_cond_init(&d->changed, NULL);
    return (jlong) (intptr_t) d;
}

static void video_send_meta(JNIEnv *env, video_decoder *d) {
    AVStream *stream = d->format->streams[d->stream];
    AVRational rate = stream->avg_frame_rate.num > 0 ? stream->avg_frame_rate : stream->r_frame_rate;
    int64_t start = stream->start_time != AV_NOPTS_VALUE
            ? av_rescale_q(stream->start_time, stream->time_base, AV_TIME_BASE_Q) : 0;
    int64_t duration = stream->duration != AV_NOPTS_VALUE
            ? av_rescale_q(stream->duration, stream->time_base, AV_TIME_BASE_Q)
            : d->format->duration != AV_NOPTS_VALUE ? d->format->duration : 0;
    jclass cls = (*env)->GetObjectClass(env, d->callback);
    jmethodID method = (*env)->GetMethodID(env, cls, "onMetaReceived", "(IIIIIJJ)V");
    (*env)->CallVoidMethod(env, d->callback, method, d->width, d->height, 19, video_rotation(stream),
            rate.den > 0 ? (int) (av_q2d(rate) + 0.5) : 0, (jlong) start, (jlong) (start + duration));
    (*env)->DeleteLocalRef(env, cls);
}

/* A free buffer's index, waiting for one; -1 once interrupted or when a seek comes in meanwhile. */
static int video_take_buffer(video_decoder *d) {
    pthread_mutex_lock(&d->lock);
    int index = -1;
    while (!d->interrupted && !d->seek_pending) {
        for (int i = 0; i < d->buffer_count && index < 0; i++) if (!d->in_use[i]) index = i;
        if (index >= 0) break;
        pthread_cond_wait(&d->changed, &d->lock);
    }
    if (index >= 0) d->in_use[index] = 1;
    pthread_mutex_unlock(&d->lock);
    return index;
}

/* The frame's picture as planar YUV 4:2:0 in the buffer: Y rows of width bytes, then U and V at half size. */
static void video_fill(video_decoder *d, AVFrame *frame, uint8_t *buffer) {
    d->scaler = sws_getCachedContext(d->scaler, frame->width, frame->height, frame->format,
            d->width, d->height, AV_PIX_FMT_YUV420P, SWS_BILINEAR, NULL, NULL, NULL);
    int luma = d->width * d->height;
    uint8_t *planes[4] = {buffer, buffer + luma, buffer + luma + luma / 4, NULL};
    int strides[4] = {d->width, d->width / 2, d->width / 2, 0};
    sws_scale(d->scaler, (const uint8_t *const *) frame->data, frame->linesize, 0, frame->height, planes, strides);
}

/* Hands one decoded frame on; 0 when decoding stops (interrupted, or the callback threw). */
static int video_deliver(JNIEnv *env, video_decoder *d, AVFrame *frame) {
    AVStream *stream = d->format->streams[d->stream];
    int64_t pts = frame->best_effort_timestamp != AV_NOPTS_VALUE ? frame->best_effort_timestamp : frame->pts;
    jlong pts_us = pts == AV_NOPTS_VALUE ? 0 : av_rescale_q(pts, stream->time_base, AV_TIME_BASE_Q);
    if (d->seek_report) {
        d->seek_report = 0;
        jclass cls = (*env)->GetObjectClass(env, d->callback);
        (*env)->CallVoidMethod(env, d->callback, (*env)->GetMethodID(env, cls, "onSeekPerformed", "(J)V"), pts_us);
        (*env)->DeleteLocalRef(env, cls);
        if ((*env)->ExceptionCheck(env)) return 0;
    }
    int index = video_take_buffer(d);
    if (index < 0) return !d->interrupted;
    video_fill(d, frame, d->buffers[index]);
    jobject buffer = (*env)->NewDirectByteBuffer(env, d->buffers[index], (jlong) d->frame_bytes);
    jclass cls = (*env)->GetObjectClass(env, d->callback);
    jmethodID method = (*env)->GetMethodID(env, cls, "onFrameDecoded", "(ILjava/nio/ByteBuffer;J)V");
    (*env)->CallVoidMethod(env, d->callback, method, index, buffer, pts_us);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, buffer);
    return !(*env)->ExceptionCheck(env);
}

/* A pending seek: to the key frame at or before its time, the decoder emptied. */
static void video_apply_seek(video_decoder *d) {
    pthread_mutex_lock(&d->lock);
    if (d->seek_pending) {
        AVStream *stream = d->format->streams[d->stream];
        int64_t target = av_rescale_q(d->seek_us, AV_TIME_BASE_Q, stream->time_base);
        if (stream->start_time != AV_NOPTS_VALUE) target += stream->start_time;
        av_seek_frame(d->format, d->stream, target, AVSEEK_FLAG_BACKWARD);
        avcodec_flush_buffers(d->codec);
        d->seek_pending = 0;
        d->seek_report = 1;
    }
    pthread_mutex_unlock(&d->lock);
}

JNIEXPORT jboolean JNICALL Java_com_fenriro_sdk_ve_media_FFmpegVideoDecoder_nativeDecode(
        JNIEnv *env, jobject self, jlong handle) {
    video_decoder *d = (video_decoder *) (intptr_t) handle;
    pthread_mutex_lock(&d->lock);
    if (d->cleared) {
        pthread_mutex_unlock(&d->lock);
        return JNI_FALSE;
    }
    d->decoding = 1;
    pthread_mutex_unlock(&d->lock);
    if (!d->meta_sent) {
        d->meta_sent = 1;
        video_send_meta(env, d);
    }
    int result = !(*env)->ExceptionCheck(env), draining = 0;
    while (result && !d->interrupted) {
        if (d->seek_pending) {
            video_apply_seek(d);
            draining = 0;
        }
        int status = avcodec_receive_frame(d->codec, d->frame);
        if (status == 0) {
            result = video_deliver(env, d, d->frame);
            av_frame_unref(d->frame);
        } else if (status == AVERROR_EOF) {
            break;
        } else if (status != AVERROR(EAGAIN)) {
            result = 0;
        } else if (draining) {
            break;
        } else {
            status = av_read_frame(d->format, d->packet);
            if (status == AVERROR_EOF) {
                draining = 1;
                avcodec_send_packet(d->codec, NULL);
            } else if (status < 0) {
                result = 0;
            } else {
                if (d->packet->stream_index == d->stream && avcodec_send_packet(d->codec, d->packet) < 0) result = 0;
                av_packet_unref(d->packet);
            }
        }
    }
    pthread_mutex_lock(&d->lock);
    d->decoding = 0;
    pthread_cond_broadcast(&d->changed);
    pthread_mutex_unlock(&d->lock);
    return result ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_media_FFmpegVideoDecoder_nativeInterrupt(
        JNIEnv *env, jobject self, jlong handle) {
    if (handle == -1) return;
    video_decoder *d = (video_decoder *) (intptr_t) handle;
    pthread_mutex_lock(&d->lock);
    d->interrupted = 1;
    pthread_cond_broadcast(&d->changed);
    pthread_mutex_unlock(&d->lock);
}

JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_media_FFmpegVideoDecoder_nativeSeekTo(
        JNIEnv *env, jobject self, jlong handle, jlong position_us) {
    if (handle == -1) return;
    video_decoder *d = (video_decoder *) (intptr_t) handle;
    pthread_mutex_lock(&d->lock);
    d->seek_us = position_us;
    d->seek_pending = 1;
    pthread_cond_broadcast(&d->changed);
    pthread_mutex_unlock(&d->lock);
}

JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_media_FFmpegVideoDecoder_nativeReleaseBuffer(
        JNIEnv *env, jobject self, jlong handle, jint index) {
    if (handle == -1) return;
    video_decoder *d = (video_decoder *) (intptr_t) handle;
    pthread_mutex_lock(&d->lock);
    if (index >= 0 && index < d->buffer_count) d->in_use[index] = 0;
    pthread_cond_broadcast(&d->changed);
    pthread_mutex_unlock(&d->lock);
}

/*
 * Stops decoding, waits for nativeDecode to return, and frees what the decoder holds. The handle itself stays
 * valid (the Kotlin side keeps it after clear): a later decode returns false, the other calls do nothing.
 */
JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_media_FFmpegVideoDecoder_nativeClear(
        JNIEnv *env, jobject self, jlong handle) {
    if (handle == -1) return;
    video_decoder *d = (video_decoder *) (intptr_t) handle;
    pthread_mutex_lock(&d->lock);
    if (d->cleared) {
        pthread_mutex_unlock(&d->lock);
        return;
    }
    d->cleared = 1;
    d->interrupted = 1;
    pthread_cond_broadcast(&d->changed);
    while (d->decoding) pthread_cond_wait(&d->changed, &d->lock);
    pthread_mutex_unlock(&d->lock);
    sws_freeContext(d->scaler);
    av_packet_free(&d->packet);
    av_frame_free(&d->frame);
    avcodec_free_context(&d->codec);
    avformat_close_input(&d->format);
    for (int i = 0; i < d->buffer_count; i++) free(d->buffers[i]);
    free(d->buffers);
    free(d->in_use);
    d->buffers = NULL;
    d->buffer_count = 0;
    (*env)->DeleteGlobalRef(env, d->callback);
    if (d->saf_fd >= 0) {
        jclass helper = (*env)->FindClass(env, "com/fenriro/sdk/ve/media/FFmpegHelper");
        if (helper != NULL) {
            jmethodID close = (*env)->GetStaticMethodID(env, helper, "closeParcelFileDescriptor", "(I)V");
            if (close != NULL) (*env)->CallStaticVoidMethod(env, helper, close, d->saf_fd);
        }
    }
}
