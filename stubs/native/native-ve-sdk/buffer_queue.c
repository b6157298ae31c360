/*
 * Stand-in for the maker's native video library (native-ve-sdk, not available here): the natives of
 * com.fenriro.sdk.ve.media.BufferQueue (buffer_queue.h holds the pool and its take/give).
 */
#include <stdint.h>
#include <stdlib.h>
#include "buffer_queue.h"

/* A pool of size free buffers; the Kotlin side learns its free count at once. */
JNIEXPORT jlong JNICALL Java_com_fenriro_sdk_ve_media_BufferQueue_nativeInit(JNIEnv *env, jobject self, jint size) {
    buffer_queue *q = calloc(1, sizeof *q);
    (*env)->GetJavaVM(env, &q->vm);
    q->owner = (*env)->NewGlobalRef(env, self);
    pthread_mutex_init(&q->lock, NULL);
    q->size = q->free = size;
    buffer_queue_report(q, size);
    return (jlong) (intptr_t) q;
}

JNIEXPORT void JNICALL Java_com_fenriro_sdk_ve_media_BufferQueue_nativeRelease(JNIEnv *env, jobject self, jlong handle) {
    buffer_queue *q = (buffer_queue *) (intptr_t) handle;
    (*env)->DeleteGlobalRef(env, q->owner);
    pthread_mutex_destroy(&q->lock);
    free(q);
}
