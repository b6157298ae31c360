/*
 * Stand-in for the audio part of the maker's native-ve-sdk library (not available here), done through Debian's FFmpeg:
 * - com.fenriro.sdk.ve.media.FFmpegAudioDecoder: opens the file (a path, or "saf:<fd>/<name>" from FFmpegHelper),
 *   decodes its first audio stream, resamples it (libswresample) to the asked Format (Android PCM encoding code;
 *   -1 channels or rate keep the source's) and hands it on in the decoder's own pool of buffers through its
 *   DecodeCallback (onMetaReceived once opened, onFrameDecoded per buffer, onBufferQueueStatusUpdated when the free
 *   count changes); decode returns 1 at the end, 2 when every buffer is held (unless asked to wait for one), 0 on error.
 * - com.fenriro.sdk.ve.media.SingleAudioFormatter: takes samples in its Format, converts them (libswresample) to that
 *   Format and hands them on through its NativeListener in its own buffers; add/flush answer 0 finished, 1 success,
 *   2 failed, 3 retry later (AudioDataLoader.mapResult). Its filter graph text needs libavfilter, which the library
 *   does not link: it is not applied.
 * Built for this machine by tools/prepare.sh (BufferQueue's natives are buffer_queue.c's).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <libavcodec/avcodec.h>
#include <libavformat/avformat.h>
#include <libavutil/audio_fifo.h>
#include <libavutil/channel_layout.h>
#include <libavutil/opt.h>
#include <libswresample/swresample.h>

#define AUDIO_BUFFERS 16
#define AUDIO_BUFFER_SAMPLES 1024
#define AUDIO_SEEK_AHEAD_US 100000

/* The Android PCM encoding code (AudioFormat.ENCODING_PCM_*) as FFmpeg's sample format. */
static enum AVSampleFormat audio_sample_format(int code) {
    switch (code) {
        case 3: return AV_SAMPLE_FMT_U8;
        case 4: return AV_SAMPLE_FMT_FLT;
        case 22: return AV_SAMPLE_FMT_S32;
        default: return AV_SAMPLE_FMT_S16;
    }
}

static jint audio_format_field(JNIEnv *env, jobject format, const char *getter) {
    jclass cls = (*env)->GetObjectClass(env, format);
    return (*env)->CallIntMethod(env, format, (*env)->GetMethodID(env, cls, getter, "()I"));
}

/* A pool of direct ByteBuffers made by Java (so that their memory lives while Java holds them), each free or held. */
typedef struct {
    jobject buffers[AUDIO_BUFFERS];
    uint8_t *bytes[AUDIO_BUFFERS];
    int held[AUDIO_BUFFERS];
    int capacity;
    pthread_mutex_t lock;
    pthread_cond_t freed;
} audio_pool;

static int audio_pool_init(JNIEnv *env, audio_pool *pool, int capacity) {
    jclass cls = (*env)->FindClass(env, "java/nio/ByteBuffer");
    jmethodID allocate = (*env)->GetStaticMethodID(env, cls, "allocateDirect", "(I)Ljava/nio/ByteBuffer;");
    pool->capacity = capacity;
    pthread_mutex_init(&pool->lock, NULL);
    pthread_cond_init(&pool->freed, NULL);
    for (int i = 0; i < AUDIO_BUFFERS; i++) {
        jobject buffer = (*env)->CallStaticObjectMethod(env, cls, allocate, capacity);
        if (buffer == NULL) return -1;
        pool->buffers[i] = (*env)->NewGlobalRef(env, buffer);
        pool->bytes[i] = (*env)->GetDirectBufferAddress(env, buffer);
        pool->held[i] = 0;
        (*env)->DeleteLocalRef(env, buffer);
    }
    return 0;
}

static void audio_pool_free(JNIEnv *env, audio_pool *pool) {
    for (int i = 0; i < AUDIO_BUFFERS; i++) {
        if (pool->buffers[i] != NULL) (*env)->DeleteGlobalRef(env, pool->buffers[i]);
        pool->buffers[i] = NULL;
    }
}

static int audio_pool_free_count(audio_pool *pool) {
    int count = 0;
    for (int i = 0; i < AUDIO_BUFFERS; i++) count += !pool->held[i];
    return count;
}

/* A free buffer's index, now held; -1 when none is free (or, waiting, once *stop is set). */
static int audio_pool_acquire(audio_pool *pool, int wait, volatile int *stop) {
    pthread_mutex_lock(&pool->lock);
    int index = -1;
    while (index < 0) {
        for (int i = 0; i < AUDIO_BUFFERS && index < 0; i++) {
            if (!pool->held[i]) index = i;
        }
        if (index >= 0 || !wait || *stop) break;
        pthread_cond_wait(&pool->freed, &pool->lock);
    }
    if (index >= 0) pool->held[index] = 1;
    pthread_mutex_unlock(&pool->lock);
    return index;
}

/* Frees a held buffer; answers whether it was held. */
static int audio_pool_release(audio_pool *pool, int index) {
    if (index < 0 || index >= AUDIO_BUFFERS) return 0;
    pthread_mutex_lock(&pool->lock);
    int was_held = pool->held[index];
    pool->held[index] = 0;
    pthread_cond_broadcast(&pool->freed);
    pthread_mutex_unlock(&pool->lock);
    return was_held;
}

static SwrContext *audio_resampler(AVChannelLayout *in_layout, enum AVSampleFormat in_format, int in_rate,
                                   int out_channels, enum AVSampleFormat out_format, int out_rate) {
    AVChannelLayout out_layout;
    av_channel_layout_default(&out_layout, out_channels);
    SwrContext *swr = NULL;
    if (swr_alloc_set_opts2(&swr, &out_layout, out_format, out_rate, in_layout, in_format, in_rate, 0, NULL) < 0) {
        return NULL;
    }
    if (swr_init(swr) < 0) swr_free(&swr);
    return swr;
}

/* ---- FFmpegAudioDecoder ---- */

typedef struct {
    jobject callback;
    jmethodID on_meta, on_status, on_frame;
    AVFormatContext *input;
    AVCodecContext *codec;
    SwrContext *swr;
    AVAudioFifo *fifo;
    AVPacket *packet;
    AVFrame *frame;
    int stream;
    int fd;
    int channels, rate, frame_size;
    enum AVSampleFormat sample_format;
    int wait;
    volatile int interrupted;
    int cleared;
    int input_done;
    int read_any;
    int64_t next_sample; /* the time of the fifo's first sample, in samples of the output rate; AV_NOPTS_VALUE until known */
    int64_t skip_until;  /* samples before this time (the stream's start, or a seek's target) are dropped; -1 for none */
    int last_free;
    audio_pool pool;
} audio_decoder;

static void audio_decoder_status(JNIEnv *env, audio_decoder *d) {
    pthread_mutex_lock(&d->pool.lock);
    int free_count = audio_pool_free_count(&d->pool);
    int changed = free_count != d->last_free;
    d->last_free = free_count;
    pthread_mutex_unlock(&d->pool.lock);
    if (changed) (*env)->CallVoidMethod(env, d->callback, d->on_status, free_count);
}

/* "saf:<fd>/<name>" (FFmpegHelper) is opened through the descriptor; anything else is a path. */
static int audio_open_input(AVFormatContext **input, const char *path, int *fd) {
    char name[64];
    *fd = -1;
    if (strncmp(path, "saf:", 4) == 0) {
        *fd = atoi(path + 4);
        snprintf(name, sizeof name, "/proc/self/fd/%d", *fd);
        path = name;
    }
    return avformat_open_input(input, path, NULL, NULL);
}

/* Hands the descriptor back to FFmpegHelper, which holds it until native code closes it. */
static void audio_close_descriptor(JNIEnv *env, int fd) {
    if (fd < 0) return;
    jclass cls = (*env)->FindClass(env, "com/fenriro/sdk/ve/media/FFmpegHelper");
    if (cls == NULL) return;
    jmethodID close = (*env)->GetStaticMethodID(env, cls, "closeParcelFileDescriptor", "(I)V");
    if (close != NULL) (*env)->CallStaticVoidMethod(env, cls, close, fd);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

static void audio_decoder_close(JNIEnv *env, audio_decoder *d) {
    if (d->cleared) return;
    d->cleared = 1;
    av_frame_free(&d->frame);
    av_packet_free(&d->packet);
    av_audio_fifo_free(d->fifo);
    d->fifo = NULL;
    swr_free(&d->swr);
    avcodec_free_context(&d->codec);
    avformat_close_input(&d->input);
    audio_close_descriptor(env, d->fd);
    audio_pool_free(env, &d->pool);
    if (d->callback != NULL) (*env)->DeleteGlobalRef(env, d->callback);
    d->callback = NULL;
}

JNIEXPORT jlong JNICALL Java_com_fenriro_sdk_ve_media_FFmpegAudioDecoder_nativeInit(
        JNIEnv *env, jobject self, jstring path, jobject callback, jobject format, jboolean wait) {
    audio_decoder *d = calloc(1, sizeof *d);
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    int opened = audio_open_input(&d->input, chars, &d->fd);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    const AVCodec *decoder = NULL;
    if (opened < 0 || avformat_find_stream_info(d->input, NULL) < 0 ||
        (d->stream = av_find_best_stream(d->input, AVMEDIA_TYPE_AUDIO, -1, -1, &decoder, 0)) < 0) {
        audio_decoder_close(env, d);
        free(d);
        return -1;
    }
    AVStream *stream = d->input->streams[d->stream];
    d->codec = avcodec_alloc_context3(decoder);
    if (avcodec_parameters_to_context(d->codec, stream->codecpar) < 0 || avcodec_open2(d->codec, decoder, NULL) < 0) {
        audio_decoder_close(env, d);
        free(d);
        return -1;
    }
    int code = audio_format_field(env, format, "getFormat");
    d->sample_format = audio_sample_format(code);
    d->channels = audio_format_field(env, format, "getChannelCount");
    d->rate = audio_format_field(env, format, "getSampleRate");
    if (d->channels <= 0) d->channels = d->codec->ch_layout.nb_channels;
    if (d->rate <= 0) d->rate = d->codec->sample_rate;
    d->frame_size = d->channels * av_get_bytes_per_sample(d->sample_format);
    d->swr = audio_resampler(&d->codec->ch_layout, d->codec->sample_fmt, d->codec->sample_rate,
                             d->channels, d->sample_format, d->rate);
    d->fifo = av_audio_fifo_alloc(d->sample_format, d->channels, AUDIO_BUFFER_SAMPLES);
    d->packet = av_packet_alloc();
    d->frame = av_frame_alloc();
    if (d->swr == NULL || d->fifo == NULL || audio_pool_init(env, &d->pool, AUDIO_BUFFER_SAMPLES * d->frame_size) < 0) {
        audio_decoder_close(env, d);
        free(d);
        return -1;
    }
    d->wait = wait;
    d->next_sample = AV_NOPTS_VALUE;
    d->skip_until = 0;
    d->last_free = AUDIO_BUFFERS;
    d->callback = (*env)->NewGlobalRef(env, callback);
    jclass cls = (*env)->GetObjectClass(env, callback);
    d->on_meta = (*env)->GetMethodID(env, cls, "onMetaReceived", "(III)V");
    d->on_status = (*env)->GetMethodID(env, cls, "onBufferQueueStatusUpdated", "(I)V");
    d->on_frame = (*env)->GetMethodID(env, cls, "onFrameDecoded", "(ILjava/nio/ByteBuffer;IJJ)V");
    /* DecodeCallback.onMetaReceived(format, channelCount, sampleRate) */
    (*env)->CallVoidMethod(env, d->callback, d->on_meta, code, d->channels, d->rate);
    return (jlong) (intptr_t) d;
}

/* Converts a decoded frame into the fifo, dropping what lies before a seek's target. */
static int audio_decoder_convert(audio_decoder *d, AVFrame *frame) {
    if (d->next_sample == AV_NOPTS_VALUE) {
        int64_t pts = frame != NULL ? frame->best_effort_timestamp : AV_NOPTS_VALUE;
        AVRational base = d->input->streams[d->stream]->time_base;
        d->next_sample = pts == AV_NOPTS_VALUE ? 0 : av_rescale_q(pts, base, (AVRational) {1, d->rate});
    }
    int room = swr_get_out_samples(d->swr, frame != NULL ? frame->nb_samples : 0);
    if (room <= 0) return 0;
    uint8_t **out = NULL;
    if (av_samples_alloc_array_and_samples(&out, NULL, d->channels, room, d->sample_format, 0) < 0) return -1;
    int count = swr_convert(d->swr, out, room, frame != NULL ? (const uint8_t **) frame->extended_data : NULL,
                            frame != NULL ? frame->nb_samples : 0);
    int result = count, skip = 0;
    if (count > 0 && d->skip_until >= 0) {
        /* The output formats are all packed: one plane of frame_size bytes a sample. */
        int64_t before = d->skip_until - (d->next_sample + av_audio_fifo_size(d->fifo));
        skip = before <= 0 ? 0 : before >= count ? count : (int) before;
        if (skip < count) d->skip_until = -1;
        if (av_audio_fifo_size(d->fifo) == 0) d->next_sample += skip;
    }
    if (count > skip) {
        void *data[1] = {out[0] + (size_t) skip * d->frame_size};
        if (av_audio_fifo_write(d->fifo, data, count - skip) < count - skip) result = -1;
    }
    av_freep(&out[0]);
    av_freep(&out);
    return result;
}

/* Reads and decodes until the fifo holds a buffer's worth or the input ends; -1 on error. */
static int audio_decoder_fill(audio_decoder *d) {
    while (!d->input_done && av_audio_fifo_size(d->fifo) < AUDIO_BUFFER_SAMPLES) {
        int status = avcodec_receive_frame(d->codec, d->frame);
        if (status == 0) {
            int converted = audio_decoder_convert(d, d->frame);
            av_frame_unref(d->frame);
            if (converted < 0) return -1;
            continue;
        }
        if (status == AVERROR_EOF) {
            /* The resampler's last samples. */
            if (audio_decoder_convert(d, NULL) < 0) return -1;
            d->input_done = 1;
            break;
        }
        if (status != AVERROR(EAGAIN)) return -1;
        d->read_any = 1;
        status = av_read_frame(d->input, d->packet);
        if (status == AVERROR_EOF) {
            avcodec_send_packet(d->codec, NULL);
            continue;
        }
        if (status < 0) return -1;
        if (d->packet->stream_index == d->stream) status = avcodec_send_packet(d->codec, d->packet);
        av_packet_unref(d->packet);
        if (status < 0 && status != AVERROR(EAGAIN) && status != AVERROR_INVALIDDATA) return -1;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_fenriro_sdk_ve_media_FFmpegAudioDecoder_nativeDecode(JNIEnv *env, jobject self, jlong handle) {
    audio_decoder *d = (audio_decoder *) (intptr_t) handle;
    if (handle == -1 || d->cleared) return 0;
    while (!d->interrupted) {
        if (audio_decoder_fill(d) < 0) return 0;
        int available = av_audio_fifo_size(d->fifo);
        if (available == 0 && d->input_done) return 1;
        int index = audio_pool_acquire(&d->pool, d->wait, &d->interrupted);
        if (index < 0) {
            audio_decoder_status(env, d);
            if (d->interrupted) break;
            return 2;
        }
        int samples = available < AUDIO_BUFFER_SAMPLES ? available : AUDIO_BUFFER_SAMPLES;
        void *data[1] = {d->pool.bytes[index]};
        av_audio_fifo_read(d->fifo, data, samples);
        int64_t time = d->next_sample;
        d->next_sample += samples;
        jobject buffer = d->pool.buffers[index];
        jclass cls = (*env)->FindClass(env, "java/nio/Buffer");
        (*env)->CallObjectMethod(env, buffer, (*env)->GetMethodID(env, cls, "clear", "()Ljava/nio/Buffer;"));
        (*env)->CallObjectMethod(env, buffer, (*env)->GetMethodID(env, cls, "limit", "(I)Ljava/nio/Buffer;"),
                                 samples * d->frame_size);
        audio_decoder_status(env, d);
        (*env)->CallVoidMethod(env, d->callback, d->on_frame, index, buffer, samples, (jlong) time, (jlong) d->rate);
        if ((*env)->ExceptionCheck(env)) return 0;
    }
    return 1;
}

JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_media_FFmpegAudioDecoder_nativeReleaseBuffer(
        JNIEnv *env, jobject self, jlong handle, jint index) {
    audio_decoder *d = (audio_decoder *) (intptr_t) handle;
    if (handle == -1 || d->cleared) return;
    if (audio_pool_release(&d->pool, index)) audio_decoder_status(env, d);
}

JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_media_FFmpegAudioDecoder_nativeInterrupt(JNIEnv *env, jobject self, jlong handle) {
    audio_decoder *d = (audio_decoder *) (intptr_t) handle;
    if (handle == -1) return;
    pthread_mutex_lock(&d->pool.lock);
    d->interrupted = 1;
    pthread_cond_broadcast(&d->pool.freed);
    pthread_mutex_unlock(&d->pool.lock);
}

/*
 * Seeks to the key frame at or before a little ahead of the time (the decoder's overlap settles), then drops the
 * samples before the time; a decoder that has read nothing yet is already at the start.
 */
JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_media_FFmpegAudioDecoder_nativeSeekTo(
        JNIEnv *env, jobject self, jlong handle, jlong micros) {
    audio_decoder *d = (audio_decoder *) (intptr_t) handle;
    if (handle == -1 || d->cleared || (!d->read_any && micros <= 0)) return;
    AVRational base = d->input->streams[d->stream]->time_base;
    int64_t ahead = micros > AUDIO_SEEK_AHEAD_US ? micros - AUDIO_SEEK_AHEAD_US : 0;
    if (av_seek_frame(d->input, d->stream, av_rescale_q(ahead, AV_TIME_BASE_Q, base), AVSEEK_FLAG_BACKWARD) < 0) return;
    avcodec_flush_buffers(d->codec);
    swr_init(d->swr);
    av_audio_fifo_reset(d->fifo);
    d->input_done = 0;
    d->next_sample = AV_NOPTS_VALUE;
    d->skip_until = av_rescale_q(micros, AV_TIME_BASE_Q, (AVRational) {1, d->rate});
}

/*
 * Frees the decoder's FFmpeg state and its pool; the buffers' memory stays Java's, and the small record stays so that
 * buffers released after this find it cleared.
 */
JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_media_FFmpegAudioDecoder_nativeClear(JNIEnv *env, jobject self, jlong handle) {
    if (handle == -1) return;
    audio_decoder_close(env, (audio_decoder *) (intptr_t) handle);
}

/* ---- SingleAudioFormatter ---- */

typedef struct {
    jobject listener;
    jmethodID on_converted;
    SwrContext *swr;
    AVAudioFifo *fifo;
    int channels, rate, frame_size;
    enum AVSampleFormat sample_format;
    int64_t next_sample; /* the time of the fifo's first sample, in samples of the rate; AV_NOPTS_VALUE until known */
    int ended;
    int cleared;
    audio_pool pool;
} audio_formatter;

/* Result codes as AudioDataLoader.mapResult reads them. */
enum { FORMATTER_FINISHED = 0, FORMATTER_SUCCESS = 1, FORMATTER_FAILED = 2, FORMATTER_RETRY_LATER = 3 };

static void audio_formatter_close(JNIEnv *env, audio_formatter *f) {
    if (f->cleared) return;
    f->cleared = 1;
    swr_free(&f->swr);
    av_audio_fifo_free(f->fifo);
    f->fifo = NULL;
    audio_pool_free(env, &f->pool);
    if (f->listener != NULL) (*env)->DeleteGlobalRef(env, f->listener);
    f->listener = NULL;
}

JNIEXPORT jlong JNICALL Java_com_fenriro_sdk_ve_media_SingleAudioFormatter_nativeInit(
        JNIEnv *env, jobject self, jobject format, jstring filters, jboolean single, jobject listener, jlong queue) {
    audio_formatter *f = calloc(1, sizeof *f);
    f->sample_format = audio_sample_format(audio_format_field(env, format, "getFormat"));
    f->channels = audio_format_field(env, format, "getChannelCount");
    f->rate = audio_format_field(env, format, "getSampleRate");
    f->frame_size = f->channels * av_get_bytes_per_sample(f->sample_format);
    AVChannelLayout layout;
    av_channel_layout_default(&layout, f->channels);
    f->swr = audio_resampler(&layout, f->sample_format, f->rate, f->channels, f->sample_format, f->rate);
    f->fifo = av_audio_fifo_alloc(f->sample_format, f->channels, AUDIO_BUFFER_SAMPLES);
    if (f->swr == NULL || f->fifo == NULL || audio_pool_init(env, &f->pool, AUDIO_BUFFER_SAMPLES * f->frame_size) < 0) {
        audio_formatter_close(env, f);
        free(f);
        return -1;
    }
    f->next_sample = AV_NOPTS_VALUE;
    f->listener = (*env)->NewGlobalRef(env, listener);
    f->on_converted = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, listener), "onAudioBufferConverted",
                                          "(ILjava/nio/ByteBuffer;JJI)V");
    return (jlong) (intptr_t) f;
}

/* Converts the samples (NULL: the end, the converter's last samples) into the fifo. */
static int audio_formatter_convert(audio_formatter *f, const uint8_t *samples, int count) {
    int room = swr_get_out_samples(f->swr, count);
    if (room <= 0) return 0;
    uint8_t **out = NULL;
    if (av_samples_alloc_array_and_samples(&out, NULL, f->channels, room, f->sample_format, 0) < 0) return -1;
    const uint8_t *in[1] = {samples};
    int converted = swr_convert(f->swr, out, room, samples != NULL ? in : NULL, count);
    if (converted > 0 && av_audio_fifo_write(f->fifo, (void **) out, converted) < converted) converted = -1;
    av_freep(&out[0]);
    av_freep(&out);
    return converted;
}

/* Takes the samples, or refuses them (retry later) while a pool's worth waits unsent; a null buffer ends the input. */
JNIEXPORT jint JNICALL Java_com_fenriro_sdk_ve_media_SingleAudioFormatter_nativeAdd(
        JNIEnv *env, jobject self, jlong handle, jobject samples, jint offset, jint count, jlong num, jlong den) {
    audio_formatter *f = (audio_formatter *) (intptr_t) handle;
    if (handle == -1 || f->cleared) return FORMATTER_FAILED;
    if (f->ended) return FORMATTER_FINISHED;
    if (av_audio_fifo_size(f->fifo) >= AUDIO_BUFFERS * AUDIO_BUFFER_SAMPLES) return FORMATTER_RETRY_LATER;
    if (samples == NULL) {
        f->ended = 1;
        return audio_formatter_convert(f, NULL, 0) < 0 ? FORMATTER_FAILED : FORMATTER_SUCCESS;
    }
    uint8_t *bytes = (*env)->GetDirectBufferAddress(env, samples);
    if (bytes == NULL || den == 0) return FORMATTER_FAILED;
    if (f->next_sample == AV_NOPTS_VALUE) f->next_sample = av_rescale(num, f->rate, den);
    return audio_formatter_convert(f, bytes + offset, count) < 0 ? FORMATTER_FAILED : FORMATTER_SUCCESS;
}

/* Hands on whole buffers (and, after the end, the rest) while buffers are free. */
JNIEXPORT jint JNICALL Java_com_fenriro_sdk_ve_media_SingleAudioFormatter_nativeFlush(JNIEnv *env, jobject self, jlong handle) {
    audio_formatter *f = (audio_formatter *) (intptr_t) handle;
    if (handle == -1 || f->cleared) return FORMATTER_FAILED;
    while (1) {
        int available = av_audio_fifo_size(f->fifo);
        if (available == 0 && f->ended) return FORMATTER_FINISHED;
        if (available == 0 || (available < AUDIO_BUFFER_SAMPLES && !f->ended)) return FORMATTER_SUCCESS;
        int index = audio_pool_acquire(&f->pool, 0, &f->cleared);
        if (index < 0) return FORMATTER_RETRY_LATER;
        int samples = available < AUDIO_BUFFER_SAMPLES ? available : AUDIO_BUFFER_SAMPLES;
        void *data[1] = {f->pool.bytes[index]};
        av_audio_fifo_read(f->fifo, data, samples);
        int64_t time = f->next_sample == AV_NOPTS_VALUE ? 0 : f->next_sample;
        f->next_sample = time + samples;
        (*env)->CallVoidMethod(env, f->listener, f->on_converted, index, f->pool.buffers[index], (jlong) time,
                               (jlong) f->rate, samples);
        if ((*env)->ExceptionCheck(env)) return FORMATTER_FAILED;
    }
}

JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_media_SingleAudioFormatter_nativeReleaseBuffer(
        JNIEnv *env, jobject self, jlong handle, jint index) {
    audio_formatter *f = (audio_formatter *) (intptr_t) handle;
    if (handle == -1 || f->cleared) return;
    audio_pool_release(&f->pool, index);
}

/* Frees the converter and the pool; the small record stays, as the decoder's does. */
JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_media_SingleAudioFormatter_nativeClear(JNIEnv *env, jobject self, jlong handle) {
    if (handle == -1) return;
    audio_formatter_close(env, (audio_formatter *) (intptr_t) handle);
}
