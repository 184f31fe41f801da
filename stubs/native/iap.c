/*
 * Stand-in for the native game library's in-app purchase part (see ubm.c): the product ids
 * IAPManager asks for, the hint amount read from a hint product's id, and the purchase callbacks,
 * each logged under the tag "ubm".
 */
#include <jni.h>
#include <ctype.h>
#include <stdlib.h>
#include <string.h>
#include "ubm.h"

static jstring product_id(JNIEnv *env, const char *method, const char *id)
{
    ubm_log(env, "%s() -> %s", method, id);
    return (*env)->NewStringUTF(env, id);
}

JNIEXPORT jstring JNICALL Java_com_cyvalix_iap_IAPManager_getFullUpgradeProductId(JNIEnv *env, jobject self)
{
    return product_id(env, "getFullUpgradeProductId", "full_upgrade");
}

JNIEXPORT jstring JNICALL Java_com_cyvalix_iap_IAPManager_getHints30ProductId(JNIEnv *env, jobject self)
{
    return product_id(env, "getHints30ProductId", "hints_30");
}

JNIEXPORT jstring JNICALL Java_com_cyvalix_iap_IAPManager_getHints70ProductId(JNIEnv *env, jobject self)
{
    return product_id(env, "getHints70ProductId", "hints_70");
}

JNIEXPORT jstring JNICALL Java_com_cyvalix_iap_IAPManager_getHints120ProductId(JNIEnv *env, jobject self)
{
    return product_id(env, "getHints120ProductId", "hints_120");
}

JNIEXPORT jstring JNICALL Java_com_cyvalix_iap_IAPManager_getHints250ProductId(JNIEnv *env, jobject self)
{
    return product_id(env, "getHints250ProductId", "hints_250");
}

JNIEXPORT jstring JNICALL Java_com_cyvalix_iap_IAPManager_getHints500ProductId(JNIEnv *env, jobject self)
{
    return product_id(env, "getHints500ProductId", "hints_500");
}

JNIEXPORT jstring JNICALL Java_com_cyvalix_iap_IAPManager_getHints1000ProductId(JNIEnv *env, jobject self)
{
    return product_id(env, "getHints1000ProductId", "hints_1000");
}

/* The amount is the number in a hint product's id ("hints_30" gives 30); other ids give 0. */
JNIEXPORT jint JNICALL Java_com_cyvalix_iap_IAPManager_getHintAmount(JNIEnv *env, jobject self, jstring productId)
{
    char text[256];
    const char *id = ubm_chars(env, productId, text, sizeof text);
    const char *digits = id;
    while (*digits && !isdigit((unsigned char) *digits))
        digits++;
    int amount = strncmp(id, "hints_", 6) == 0 ? atoi(digits) : 0;
    ubm_log(env, "getHintAmount(%s) -> %d", id, amount);
    return amount;
}

JNIEXPORT void JNICALL Java_com_cyvalix_iap_IAPManager_callbackHintPurchase(JNIEnv *env, jobject self, jstring productId)
{
    char text[256];
    ubm_log(env, "callbackHintPurchase(%s)", ubm_chars(env, productId, text, sizeof text));
}

JNIEXPORT void JNICALL Java_com_cyvalix_iap_IAPManager_callbackFullUpgradePurchase(JNIEnv *env, jobject self, jboolean happened)
{
    ubm_log(env, "callbackFullUpgradePurchase(%s)", happened ? "true" : "false");
}
