/*
 * Stand-in for libubm's side of GCManager (the game itself is not part of this build): each
 * callback logs its arguments under the tag "ubm". The merge of two saved statistics returns one
 * of its inputs, the longer (the first on a tie); it does not merge the game's data.
 */
#include <jni.h>
#include "ubm.h"

JNIEXPORT void JNICALL Java_com_cyvalix_gc_GCManager_callbackLoadStatistics(JNIEnv *env, jclass type, jboolean success, jbyteArray data)
{
    char text[512];
    ubm_log(env, "callbackLoadStatistics(%s, %s)", success ? "true" : "false", ubm_bytes(env, data, text, sizeof text));
}

JNIEXPORT void JNICALL Java_com_cyvalix_gc_GCManager_callbackSaveStatistics(JNIEnv *env, jclass type, jint status, jbyteArray data)
{
    char text[512];
    ubm_log(env, "callbackSaveStatistics(%d, %s)", status, ubm_bytes(env, data, text, sizeof text));
}

JNIEXPORT jbyteArray JNICALL Java_com_cyvalix_gc_GCManager_callbackMergeStatistics(JNIEnv *env, jclass type, jbyteArray motherData, jbyteArray extraData)
{
    char mother[512], extra[512];
    ubm_log(env, "callbackMergeStatistics(%s, %s)", ubm_bytes(env, motherData, mother, sizeof mother),
            ubm_bytes(env, extraData, extra, sizeof extra));
    if (motherData == NULL || extraData == NULL)
        return motherData == NULL ? extraData : motherData;
    return (*env)->GetArrayLength(env, extraData) > (*env)->GetArrayLength(env, motherData) ? extraData : motherData;
}
