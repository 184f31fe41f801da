/*
 * Stand-in for the native game library libubm (the game itself is not part of this build).
 * Each native method that the Java side calls logs its call and arguments through
 * android.util.Log under the tag "ubm"; where a value must come back, a plain one is returned.
 * No solver and no puzzle logic live here.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include "ubm.h"

void ubm_log(JNIEnv *env, const char *format, ...)
{
    char text[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(text, sizeof text, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "ubm"), (*env)->NewStringUTF(env, text));
}

/* A string argument as UTF-8 for the log; "null" stands for a null reference. */
const char *ubm_chars(JNIEnv *env, jstring value, char *buffer, size_t size)
{
    if (value == NULL)
        return "null";
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(buffer, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return buffer;
}

/* Byte arrays are logged as their text: the statistics the game saves are plain bytes. */
const char *ubm_bytes(JNIEnv *env, jbyteArray value, char *buffer, size_t size)
{
    if (value == NULL)
        return "null";
    jsize length = (*env)->GetArrayLength(env, value);
    if ((size_t) length >= size)
        length = (jsize) size - 1;
    (*env)->GetByteArrayRegion(env, value, 0, length, (jbyte *) buffer);
    buffer[length] = 0;
    return buffer;
}

/* UnblockMe */

JNIEXPORT void JNICALL Java_com_cyvalix_unblockme_UnblockMe_alertCallbackNative(JNIEnv *env, jobject self, jint ptr, jint tag, jint button)
{
    ubm_log(env, "alertCallbackNative(%d, %d, %d)", ptr, tag, button);
}

JNIEXPORT void JNICALL Java_com_cyvalix_unblockme_UnblockMe_httpRequsetSuccessNative(JNIEnv *env, jobject self, jint delegate, jstring result)
{
    char text[512];
    ubm_log(env, "httpRequsetSuccessNative(%d, %s)", delegate, ubm_chars(env, result, text, sizeof text));
}

JNIEXPORT void JNICALL Java_com_cyvalix_unblockme_UnblockMe_httpRequsetFailedNative(JNIEnv *env, jobject self, jint delegate)
{
    ubm_log(env, "httpRequsetFailedNative(%d)", delegate);
}

JNIEXPORT void JNICALL Java_com_cyvalix_unblockme_UnblockMe_initFullUpgrade(JNIEnv *env, jobject self, jboolean upgrade)
{
    ubm_log(env, "initFullUpgrade(%s)", upgrade ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cyvalix_unblockme_UnblockMe_onFullUpgradeChanged(JNIEnv *env, jobject self, jboolean upgrade)
{
    ubm_log(env, "onFullUpgradeChanged(%s)", upgrade ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cyvalix_unblockme_UnblockMe_onAppStopNative(JNIEnv *env, jobject self)
{
    ubm_log(env, "onAppStopNative()");
}

/* The tasks: the work the game does off the UI thread, and the finish on the GL thread */

JNIEXPORT void JNICALL Java_com_cyvalix_unblockme_BasicSolverTask_solvePuzzleNative(JNIEnv *env, jobject self, jint ptr, jstring puzzle, jint x, jint y)
{
    char text[512];
    ubm_log(env, "solvePuzzleNative(%d, %s, %d, %d)", ptr, ubm_chars(env, puzzle, text, sizeof text), x, y);
}

JNIEXPORT void JNICALL Java_com_cyvalix_unblockme_BasicSolverTask_didFinishSolvePuzzleNative(JNIEnv *env, jobject self, jint ptr)
{
    ubm_log(env, "didFinishSolvePuzzleNative(%d)", ptr);
}

JNIEXPORT void JNICALL Java_com_cyvalix_unblockme_UpgradeAppTask_updateOldSavedStatsNative(JNIEnv *env, jobject self, jint ptr)
{
    ubm_log(env, "updateOldSavedStatsNative(%d)", ptr);
}

JNIEXPORT void JNICALL Java_com_cyvalix_unblockme_UpgradeAppTask_didFinishUpdateStatsNative(JNIEnv *env, jobject self, jint ptr)
{
    ubm_log(env, "didFinishUpdateStatsNative(%d)", ptr);
}

JNIEXPORT void JNICALL Java_com_cyvalix_unblockme_UpdateScoresTask_updateScoresNative(JNIEnv *env, jobject self, jint ptr)
{
    ubm_log(env, "updateScoresNative(%d)", ptr);
}

JNIEXPORT void JNICALL Java_com_cyvalix_unblockme_UpdateScoresTask_didFinishUpdateScoresNative(JNIEnv *env, jobject self, jint ptr)
{
    ubm_log(env, "didFinishUpdateScoresNative(%d)", ptr);
}

/* StorageSecure: both versions encrypt with the same 16-byte AES key */

static jbyteArray storage_key(JNIEnv *env)
{
    static const jbyte key[16] = { 'u', 'b', 'm', '-', 's', 't', 'a', 'n', 'd', '-', 'i', 'n', '-', 'k', 'e', 'y' };
    jbyteArray result = (*env)->NewByteArray(env, 16);
    (*env)->SetByteArrayRegion(env, result, 0, 16, key);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_cyvalix_googleplay_StorageSecure_getKey(JNIEnv *env, jclass type)
{
    return storage_key(env);
}

JNIEXPORT jbyteArray JNICALL Java_com_cyvalix_gc_googleplay_StorageSecure_getKey(JNIEnv *env, jclass type)
{
    return storage_key(env);
}
