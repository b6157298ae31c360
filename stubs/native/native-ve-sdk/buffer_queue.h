/*
 * Stand-in for the maker's native video library (native-ve-sdk): the pool of audio buffers behind
 * com.fenriro.sdk.ve.media.BufferQueue, whose handle SingleAudioFormatter's nativeInit takes (queueHandle). A
 * formatter takes a buffer for each converted chunk it hands on and gives it back when the Kotlin side releases it;
 * each change of the free count is reported to BufferQueue.onNativeBufferQueueStatusUpdated, on whatever thread
 * makes it. Included by buffer_queue.c and by the audio files that take and give buffers (all `static inline`).
 */
#ifndef NATIVE_VE_SDK_BUFFER_QUEUE_H
#define NATIVE_VE_SDK_BUFFER_QUEUE_H
#include <jni.h>
#include <pthread.h>

typedef struct {
    JavaVM *vm;
    jobject owner;
    pthread_mutex_t lock;
    int size, free;
} buffer_queue;

/* Reports the free count to the Kotlin BufferQueue, attaching the calling thread to the VM if it isn't. */
static inline void buffer_queue_report(buffer_queue *q, int free_count) {
    JNIEnv *env = NULL;
    int attached = 0;
    if ((*q->vm)->GetEnv(q->vm, (void **) &env, JNI_VERSION_1_6) == JNI_EDETACHED) {
        if ((*q->vm)->AttachCurrentThread(q->vm, (void **) &env, NULL) != JNI_OK) return;
        attached = 1;
    }
    jclass cls = (*env)->GetObjectClass(env, q->owner);
    jmethodID method = (*env)->GetMethodID(env, cls, "onNativeBufferQueueStatusUpdated", "(I)V");
    (*env)->CallVoidMethod(env, q->owner, method, free_count);
    (*env)->DeleteLocalRef(env, cls);
    if (attached) (*q->vm)->DetachCurrentThread(q->vm);
}

/* Takes one free buffer: 1, or 0 when none is free. */
static inline int buffer_queue_take(buffer_queue *q) {
    pthread_mutex_lock(&q->lock);
    int taken = q->free > 0, free_count = q->free -= taken;
    pthread_mutex_unlock(&q->lock);
    if (taken) buffer_queue_report(q, free_count);
    return taken;
}

/* Gives a taken buffer back. */
static inline void buffer_queue_give(buffer_queue *q) {
    pthread_mutex_lock(&q->lock);
    int free_count = q->free < q->size ? ++q->free : q->free;
    pthread_mutex_unlock(&q->lock);
    buffer_queue_report(q, free_count);
}
#endif
