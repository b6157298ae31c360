/*
 * Stand-in for the maker's native video library (native-ve-sdk): the opening steps that its decoders and readers
 * share. FFmpegHelper's paths "saf:<fd>/<name>" are read through the descriptor, which goes back to
 * FFmpegHelper.closeParcelFileDescriptor once released; anything else is a file path. Included by the .c files that
 * open media (all `static inline`).
 */
#ifndef NATIVE_VE_SDK_MEDIA_OPEN_H
#define NATIVE_VE_SDK_MEDIA_OPEN_H
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <libavformat/avformat.h>
#include <libavcodec/avcodec.h>

/* The file name FFmpeg opens for a path, and the descriptor of a "saf:" path (-1 for others). */
static inline int media_open_path(const char *path, char *out, size_t size) {
    int fd = -1;
    if (strncmp(path, "saf:", 4) == 0 && sscanf(path + 4, "%d", &fd) == 1) {
        snprintf(out, size, "/proc/self/fd/%d", fd);
    } else {
        snprintf(out, size, "%s", path);
    }
    return fd;
}

/* Opens the file's best video stream with its decoder; -1 (nothing left open) when it can't be decoded. */
static inline int media_open_video_decoder(const char *name, AVFormatContext **format, AVCodecContext **codec) {
    *format = NULL;
    if (avformat_open_input(format, name, NULL, NULL) < 0) return -1;
    const AVCodec *decoder = NULL;
    int stream = avformat_find_stream_info(*format, NULL) < 0 ? -1
            : av_find_best_stream(*format, AVMEDIA_TYPE_VIDEO, -1, -1, &decoder, 0);
    *codec = stream < 0 ? NULL : avcodec_alloc_context3(decoder);
    if (*codec == NULL || avcodec_parameters_to_context(*codec, (*format)->streams[stream]->codecpar) < 0
            || avcodec_open2(*codec, decoder, NULL) < 0 || (*codec)->width <= 0 || (*codec)->height <= 0) {
        avcodec_free_context(codec);
        avformat_close_input(format);
        return -1;
    }
    return stream;
}

/* Hands a "saf:" path's descriptor back to FFmpegHelper (nothing for -1). */
static inline void media_close_descriptor(JNIEnv *env, int descriptor) {
    if (descriptor < 0) return;
    jclass helper = (*env)->FindClass(env, "com/fenriro/sdk/ve/media/FFmpegHelper");
    if (helper == NULL) return;
    (*env)->CallStaticVoidMethod(env, helper, (*env)->GetStaticMethodID(env, helper, "closeParcelFileDescriptor", "(I)V"),
                                 descriptor);
}
#endif
