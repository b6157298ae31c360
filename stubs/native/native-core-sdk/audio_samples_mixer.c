/*
 * Stand-in for the maker's native-core-sdk library (not available here): the two functions of
 * com.fenriro.sdk.core.data.AudioSamplesMixer, on 16-bit little-endian PCM as app.audio2.AudioMixer hands it
 * (frames of 4 bytes, volume in 1/256). Built for this machine by tools/prepare.sh.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

static jint call_int(JNIEnv *env, jobject buffer, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, buffer);
    return (*env)->CallIntMethod(env, buffer, (*env)->GetMethodID(env, cls, name, "()I"));
}

static void set_position(JNIEnv *env, jobject buffer, jint position) {
    jclass cls = (*env)->FindClass(env, "java/nio/Buffer");
    (*env)->CallObjectMethod(env, buffer, (*env)->GetMethodID(env, cls, "position", "(I)Ljava/nio/Buffer;"), position);
}

/* The bytes of a direct buffer, or of a heap buffer's array (released by release_bytes). */
static uint8_t *get_bytes(JNIEnv *env, jobject buffer, jbyteArray *array) {
    uint8_t *bytes = (*env)->GetDirectBufferAddress(env, buffer);
    *array = NULL;
    if (bytes != NULL) return bytes;
    jclass cls = (*env)->FindClass(env, "java/nio/ByteBuffer");
    *array = (*env)->CallObjectMethod(env, buffer, (*env)->GetMethodID(env, cls, "array", "()[B"));
    if (*array == NULL) return NULL;
    jint offset = (*env)->CallIntMethod(env, buffer, (*env)->GetMethodID(env, cls, "arrayOffset", "()I"));
    return (uint8_t *) (*env)->GetByteArrayElements(env, *array, NULL) + offset;
}

static void release_bytes(JNIEnv *env, jobject buffer, jbyteArray array, uint8_t *bytes) {
    if (array == NULL) return;
    jclass cls = (*env)->FindClass(env, "java/nio/ByteBuffer");
    jint offset = (*env)->CallIntMethod(env, buffer, (*env)->GetMethodID(env, cls, "arrayOffset", "()I"));
    (*env)->ReleaseByteArrayElements(env, array, (jbyte *) (bytes - offset), 0);
}

/* Silence from the buffer's position to its limit; the position stays. */
JNIEXPORT void JNICALL Java_com_fenriro_sdk_core_data_AudioSamplesMixer_erase(JNIEnv *env, jclass cls, jobject buffer) {
    jbyteArray array;
    uint8_t *bytes = get_bytes(env, buffer, &array);
    if (bytes == NULL) return;
    jint position = call_int(env, buffer, "position");
    memset(bytes + position, 0, (size_t) (call_int(env, buffer, "limit") - position));
    release_bytes(env, buffer, array, bytes);
}

/*
 * Adds the source's remaining samples, scaled by volume/256, onto the mix buffer's from its position, clipped
 * to 16 bits; both positions advance by the bytes mixed.
 */
JNIEXPORT void JNICALL Java_com_fenriro_sdk_core_data_AudioSamplesMixer_mixSamples(
        JNIEnv *env, jclass cls, jobject source, jobject mix, jint volume) {
    jbyteArray source_array, mix_array;
    uint8_t *from = get_bytes(env, source, &source_array);
    uint8_t *to = get_bytes(env, mix, &mix_array);
    if (from != NULL && to != NULL) {
        jint from_position = call_int(env, source, "position"), to_position = call_int(env, mix, "position");
        jint count = call_int(env, source, "limit") - from_position;
        jint room = call_int(env, mix, "limit") - to_position;
        if (room < count) count = room;
        count -= count % 2;
        for (jint i = 0; i < count; i += 2) {
            uint8_t *in = from + from_position + i, *out = to + to_position + i;
            int32_t sample = (int16_t) (in[0] | in[1] << 8) * volume / 256 + (int16_t) (out[0] | out[1] << 8);
            if (sample > INT16_MAX) sample = INT16_MAX;
            if (sample < INT16_MIN) sample = INT16_MIN;
            out[0] = (uint8_t) sample;
            out[1] = (uint8_t) (sample >> 8);
        }
        set_position(env, source, from_position + count);
        set_position(env, mix, to_position + count);
    }
    if (from != NULL) release_bytes(env, source, source_array, from);
    if (to != NULL) release_bytes(env, mix, mix_array, to);
}
