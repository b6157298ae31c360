/*
 * Stand-in for the maker's native-ve-sdk library (not available here), its part for
 * com.fenriro.sdk.ve.media.FFmpegMediaExtractor: a demuxer over FFmpeg's libavformat for the file's first video (or
 * audio) stream, as android.media.MediaExtractor reads a selected track. The path is a file's, or FFmpegHelper's
 * "saf:<descriptor>/<name>", whose descriptor is handed back to FFmpegHelper.closeParcelFileDescriptor once released.
 * Built for this machine by tools/prepare.sh.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <libavformat/avformat.h>
#include <libavutil/display.h>
#include "media_open.h"

typedef struct {
    AVFormatContext *format;
    AVStream *stream;
    AVPacket *packet;
    int has_packet; /* 0 once the stream has no more samples */
    int descriptor; /* FFmpegHelper's descriptor, or -1 */
} Extractor;

/* The url that FFmpeg opens for a path, and the descriptor of a "saf:" path (-1 for others). */
static int extractor_url(const char *path, char *url, size_t size) {
    if (strncmp(path, "saf:", 4) == 0) {
        int descriptor = atoi(path + 4);
        snprintf(url, size, "file:/proc/self/fd/%d", descriptor);
        return descriptor;
    }
    snprintf(url, size, "%s", path);
    return -1;
}

/* Reads on to the stream's next packet; 0 at its end. */
static int extractor_next(Extractor *extractor) {
    av_packet_unref(extractor->packet);
    while (av_read_frame(extractor->format, extractor->packet) >= 0) {
        if (extractor->packet->stream_index == extractor->stream->index) return extractor->has_packet = 1;
        av_packet_unref(extractor->packet);
    }
    return extractor->has_packet = 0;
}

static int64_t extractor_to_us(AVStream *stream, int64_t time) {
    if (stream->start_time != AV_NOPTS_VALUE) time -= stream->start_time;
    return av_rescale_q(time, stream->time_base, AV_TIME_BASE_Q);
}

static int64_t extractor_duration_us(Extractor *extractor) {
    if (extractor->stream->duration != AV_NOPTS_VALUE)
        return av_rescale_q(extractor->stream->duration, extractor->stream->time_base, AV_TIME_BASE_Q);
    return extractor->format->duration != AV_NOPTS_VALUE ? extractor->format->duration : 0;
}

/* Opens the path's first video (isVideo) or audio stream, at its first sample; 0 when that fails. */
JNIEXPORT jlong JNICALL Java_com_fenriro_sdk_ve_media_FFmpegMediaExtractor_00024Companion_nativeInit(
        JNIEnv *env, jobject companion, jstring path, jboolean is_video) {
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    char url[4096];
    int descriptor = extractor_url(chars, url, sizeof url);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    AVFormatContext *format = NULL;
    int index = -1;
    if (avformat_open_input(&format, url, NULL, NULL) == 0 && avformat_find_stream_info(format, NULL) >= 0)
        index = av_find_best_stream(format, is_video ? AVMEDIA_TYPE_VIDEO : AVMEDIA_TYPE_AUDIO, -1, -1, NULL, 0);
    if (index < 0) {
        avformat_close_input(&format);
        media_close_descriptor(env, descriptor);
        return 0;
    }
    Extractor *extractor = calloc(1, sizeof(Extractor));
    extractor->format = format;
    extractor->stream = format->streams[index];
    extractor->packet = av_packet_alloc();
    extractor->descriptor = descriptor;
    extractor_next(extractor);
    return (jlong) (intptr_t) extractor;
}

/*
 * Hands the stream's format to onVideoFormatLoaded(codec, width, height, rotation, frame rate, duration, csd) or
 * onAudioFormatLoaded(codec, sample rate, channels, duration, csd); codec is FFmpeg's codec name ("h264", "aac"),
 * csd the container's codec configuration (avcC, hvcC, AudioSpecificConfig), rotation clockwise in degrees.
 */
JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_media_FFmpegMediaExtractor_nativeLoadFormat(
        JNIEnv *env, jobject thiz, jlong handle) {
    Extractor *extractor = (Extractor *) (intptr_t) handle;
    AVCodecParameters *codec = extractor->stream->codecpar;
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jstring name = (*env)->NewStringUTF(env, avcodec_get_name(codec->codec_id));
    jbyteArray csd = NULL;
    if (codec->extradata_size > 0) {
        csd = (*env)->NewByteArray(env, codec->extradata_size);
        (*env)->SetByteArrayRegion(env, csd, 0, codec->extradata_size, (const jbyte *) codec->extradata);
    }
    jlong duration = extractor_duration_us(extractor);
    if (codec->codec_type == AVMEDIA_TYPE_VIDEO) {
        int rotation = 0;
        const uint8_t *matrix = av_stream_get_side_data(extractor->stream, AV_PKT_DATA_DISPLAYMATRIX, NULL);
        if (matrix != NULL) rotation = ((int) -av_display_rotation_get((const int32_t *) matrix) % 360 + 360) % 360;
        AVRational rate = extractor->stream->avg_frame_rate.num ? extractor->stream->avg_frame_rate
                                                                : extractor->stream->r_frame_rate;
        jfloat frame_rate = rate.den ? (jfloat) av_q2d(rate) : 0;
        (*env)->CallVoidMethod(env, thiz,
                               (*env)->GetMethodID(env, cls, "onVideoFormatLoaded", "(Ljava/lang/String;IIIFJ[B)V"),
                               name, codec->width, codec->height, rotation, frame_rate, duration, csd);
    } else {
        (*env)->CallVoidMethod(env, thiz,
                               (*env)->GetMethodID(env, cls, "onAudioFormatLoaded", "(Ljava/lang/String;IIJ[B)V"),
                               name, codec->sample_rate, codec->ch_layout.nb_channels, duration, csd);
    }
}

/* To the last key frame at or before the time (clamped to the stream), as MediaExtractor's SEEK_TO_PREVIOUS_SYNC. */
JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_media_FFmpegMediaExtractor_nativeSeekTo(
        JNIEnv *env, jobject thiz, jlong handle, jlong position_us) {
    Extractor *extractor = (Extractor *) (intptr_t) handle;
    int64_t duration = extractor_duration_us(extractor);
    if (position_us > duration) position_us = duration;
    if (position_us < 0) position_us = 0;
    AVStream *stream = extractor->stream;
    int64_t time = av_rescale_q(position_us, AV_TIME_BASE_Q, stream->time_base);
    if (stream->start_time != AV_NOPTS_VALUE) time += stream->start_time;
    av_seek_frame(extractor->format, stream->index, time, AVSEEK_FLAG_BACKWARD);
    extractor_next(extractor);
}

/* On to the next sample; false at the stream's end. */
JNIEXPORT jboolean JNICALL Java_com_fenriro_sdk_ve_media_FFmpegMediaExtractor_nativeAdvance(
        JNIEnv *env, jobject thiz, jlong handle) {
    Extractor *extractor = (Extractor *) (intptr_t) handle;
    return extractor->has_packet && extractor_next(extractor) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_fenriro_sdk_ve_media_FFmpegMediaExtractor_isCurrentSampleIFrame(
        JNIEnv *env, jobject thiz, jlong handle) {
    Extractor *extractor = (Extractor *) (intptr_t) handle;
    return extractor->has_packet && (extractor->packet->flags & AV_PKT_FLAG_KEY) ? JNI_TRUE : JNI_FALSE;
}

/* The current sample's presentation time in microseconds from the stream's start; -1 past its end. */
JNIEXPORT jlong JNICALL Java_com_fenriro_sdk_ve_media_FFmpegMediaExtractor_getCurrentSampleTime(
        JNIEnv *env, jobject thiz, jlong handle) {
    Extractor *extractor = (Extractor *) (intptr_t) handle;
    if (!extractor->has_packet) return -1;
    AVPacket *packet = extractor->packet;
    return extractor_to_us(extractor->stream, packet->pts != AV_NOPTS_VALUE ? packet->pts : packet->dts);
}

/*
 * Copies the current sample to the buffer's start and returns its size; -1 past the stream's end. AVC and HEVC
 * samples, stored with 4-byte lengths (avcC/hvcC), are handed on with start codes as MediaExtractor hands them.
 */
JNIEXPORT jint JNICALL Java_com_fenriro_sdk_ve_media_FFmpegMediaExtractor_readCurrentSamples(
        JNIEnv *env, jobject thiz, jlong handle, jobject buffer) {
    Extractor *extractor = (Extractor *) (intptr_t) handle;
    if (!extractor->has_packet) return -1;
    AVPacket *packet = extractor->packet;
    jlong capacity = (*env)->GetDirectBufferCapacity(env, buffer);
    uint8_t *bytes = (*env)->GetDirectBufferAddress(env, buffer);
    jbyteArray array = NULL;
    if (bytes == NULL) {
        jclass cls = (*env)->FindClass(env, "java/nio/ByteBuffer");
        array = (*env)->CallObjectMethod(env, buffer, (*env)->GetMethodID(env, cls, "array", "()[B"));
        if (array == NULL) return -1;
        jint offset = (*env)->CallIntMethod(env, buffer, (*env)->GetMethodID(env, cls, "arrayOffset", "()I"));
        capacity = (*env)->CallIntMethod(env, buffer, (*env)->GetMethodID(env, cls, "capacity", "()I"));
        bytes = (uint8_t *) (*env)->GetByteArrayElements(env, array, NULL) + offset;
    }
    int size = packet->size;
    if (size > capacity) {
        if (array != NULL) (*env)->ReleaseByteArrayElements(env, array, (jbyte *) bytes, JNI_ABORT);
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), "sample larger than the buffer");
        return -1;
    }
    memcpy(bytes, packet->data, (size_t) size);
    AVCodecParameters *codec = extractor->stream->codecpar;
    int lengths = (codec->codec_id == AV_CODEC_ID_H264 && codec->extradata_size > 4 && codec->extradata[0] == 1
                   && (codec->extradata[4] & 3) == 3)
                  || (codec->codec_id == AV_CODEC_ID_HEVC && codec->extradata_size > 21 && codec->extradata[0] == 1
                      && (codec->extradata[21] & 3) == 3);
    for (int at = 0; lengths && at + 4 <= size;) {
        uint32_t length = (uint32_t) bytes[at] << 24 | bytes[at + 1] << 16 | bytes[at + 2] << 8 | bytes[at + 3];
        bytes[at] = bytes[at + 1] = bytes[at + 2] = 0;
        bytes[at + 3] = 1;
        at += 4 + (int) length;
    }
    if (array != NULL) {
        jint offset = (*env)->CallIntMethod(env, buffer, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, buffer),
                                                                           "arrayOffset", "()I"));
        (*env)->ReleaseByteArrayElements(env, array, (jbyte *) (bytes - offset), 0);
    }
    return size;
}

/* Closes the file and hands FFmpegHelper's descriptor back to it. */
JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_media_FFmpegMediaExtractor_nativeRelease(
        JNIEnv *env, jobject thiz, jlong handle) {
    Extractor *extractor = (Extractor *) (intptr_t) handle;
    if (extractor == NULL) return;
    av_packet_free(&extractor->packet);
    avformat_close_input(&extractor->format);
    media_close_descriptor(env, extractor->descriptor);
    free(extractor);
}
