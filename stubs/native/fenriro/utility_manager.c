/*
 * Stand-in for the maker's face-AR library (fenriro, which FarResourceManager loads), which can't be had: the SDK's
 * process-wide set-up, com.fenriro.sdk.recognizer.UtilityManager's initialize and release. There is no effect engine
 * behind it: initialize keeps the resource folders that it is given (the unpacked bnb-resources first) and release
 * drops them.
 */
#include <jni.h>

static jobject resource_paths;

JNIEXPORT void JNICALL Java_com_fenriro_sdk_recognizer_UtilityManager_00024CppProxy_release(JNIEnv *env, jclass cls) {
    if (resource_paths != NULL) (*env)->DeleteGlobalRef(env, resource_paths);
    resource_paths = NULL;
}

JNIEXPORT void JNICALL Java_com_fenriro_sdk_recognizer_UtilityManager_00024CppProxy_initialize(
        JNIEnv *env, jclass cls, jobject paths, jstring cache_path) {
    Java_com_fenriro_sdk_recognizer_UtilityManager_00024CppProxy_release(env, cls);
    resource_paths = (*env)->NewGlobalRef(env, paths);
}
