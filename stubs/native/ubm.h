/* Shared helpers of the native stand-in (see ubm.c). */
#include <jni.h>
#include <stddef.h>

void ubm_log(JNIEnv *env, const char *format, ...);
const char *ubm_chars(JNIEnv *env, jstring value, char *buffer, size_t size);
const char *ubm_bytes(JNIEnv *env, jbyteArray value, char *buffer, size_t size);
