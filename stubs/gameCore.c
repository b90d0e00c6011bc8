/*
 * Stand-in for the native side: the cocos2d-x engine, its runtimes and the game core (gameCore)
 * are not rebuilt. This file is built into each library that App loads; the natives that the
 * Java side calls report what they receive through android.util.Log under the tag "gameCore".
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "gameCore"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT jboolean JNICALL Java_com_welnozo_framework_AppServices_downloadConfigurationSuccess(JNIEnv *env, jclass cls, jbyteArray bytes, jint length)
{
	char text[512];
	jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
	snprintf(text, sizeof text, "downloadConfigurationSuccess %d %.*s", length, length < 400 ? length : 400, (const char *)data);
	(*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
	report(env, text);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_welnozo_framework_AppServices_downloadConfigurationFailed(JNIEnv *env, jclass cls)
{
	report(env, "downloadConfigurationFailed");
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_welnozo_framework_Facebook_androidCheckForLikeResult(JNIEnv *env, jclass cls, jboolean result)
{
	report(env, result ? "androidCheckForLikeResult true" : "androidCheckForLikeResult false");
}

static void notifyPurchase(JNIEnv *env, jstring sku, jint bought, jint restored)
{
	char text[256];
	const char *name = (*env)->GetStringUTFChars(env, sku, NULL);
	snprintf(text, sizeof text, "androidBillingNotifyPurchase %s %d %d", name, bought, restored);
	(*env)->ReleaseStringUTFChars(env, sku, name);
	report(env, text);
}

JNIEXPORT void JNICALL Java_com_welnozo_framework_Billing_androidBillingNotifyPurchase(JNIEnv *env, jclass cls, jstring sku, jint bought, jint restored)
{
	notifyPurchase(env, sku, bought, restored);
}

JNIEXPORT void JNICALL Java_com_welnozo_framework_BillingAmazon_androidBillingNotifyPurchase(JNIEnv *env, jclass cls, jstring sku, jint bought, jint restored)
{
	notifyPurchase(env, sku, bought, restored);
}
