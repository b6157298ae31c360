/*
 * Stand-in for the maker's licence library (bnb_license_utils, which LicenseController loads), which can't be had: it
 * accepts no token. Both ways to a licence manager, com.fenriro.sdk.x_license_utils.LicenseManager's create(token) and
 * instance(), refuse with an exception, so EditorUtils.initLicense sets no licence and the check stays in force.
 */
#include <jni.h>

static jobject refuse(JNIEnv *env) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"),
                     "The licence library's stand-in accepts no token");
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_fenriro_sdk_x_1license_1utils_LicenseManager_00024CppProxy_create(
        JNIEnv *env, jclass cls, jstring token) {
    return refuse(env);
}

JNIEXPORT jobject JNICALL Java_com_fenriro_sdk_x_1license_1utils_LicenseManager_00024CppProxy_instance(
        JNIEnv *env, jclass cls) {
    return refuse(env);
}
