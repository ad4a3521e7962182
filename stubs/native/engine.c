/*
 * Stand-in for the game engine's native library (libgameengine.so, loaded by
 * com.helper.AppHelper.init): it implements the native methods that the app's Java bridges
 * declare. Each one does the engine's part plainly: it records what it receives in the log
 * (tag "engine", through android.util.Log) and answers what its Java caller expects: the
 * engine's config as a JSON text where the caller parses JSON; NativeBridge.init() starts the
 * engine and tells RemoteConfig it is ready.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static int calls;

static void record(JNIEnv *env, const char *format, ...) {
    char text[2048];
    va_list args;
    va_start(args, format);
    vsnprintf(text, sizeof text, format, args);
    va_end(args);
    calls++;
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, text));
}

/* The text of a Java value (String.valueOf), into buffer. */
static const char *text_of(JNIEnv *env, jobject value, char *buffer, size_t size) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
    jstring text = (jstring) (*env)->CallStaticObjectMethod(env, string, valueOf, value);
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    snprintf(buffer, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
    return buffer;
}

static jstring config(JNIEnv *env) {
    char json[128];
    snprintf(json, sizeof json, "{\"engine\":\"stand-in\",\"calls\":%d}", calls);
    return (*env)->NewStringUTF(env, json);
}

#define JAVA(cls, name) JNIEXPORT void JNICALL Java_##cls##_##name
#define NONE(cls, name) JAVA(cls, name)(JNIEnv *env, jclass c) { record(env, #name "()"); }
#define INT(cls, name) JAVA(cls, name)(JNIEnv *env, jclass c, jint a) { record(env, #name "(%d)", a); }
#define INT_INT(cls, name) JAVA(cls, name)(JNIEnv *env, jclass c, jint a, jint b) { record(env, #name "(%d, %d)", a, b); }
#define INT_FLOAT(cls, name) JAVA(cls, name)(JNIEnv *env, jclass c, jint a, jfloat b) { record(env, #name "(%d, %g)", a, b); }
#define OBJECT(cls, name) JAVA(cls, name)(JNIEnv *env, jclass c, jobject a) { \
    char t[1024]; record(env, #name "(%s)", text_of(env, a, t, sizeof t)); }
#define INT_OBJECT(cls, name) JAVA(cls, name)(JNIEnv *env, jclass c, jint a, jobject b) { \
    char t[1024]; record(env, #name "(%d, %s)", a, text_of(env, b, t, sizeof t)); }
#define FOUR_STRINGS(cls, name) JAVA(cls, name)(JNIEnv *env, jclass c, jstring a, jstring b, jstring d, jstring e) { \
    char t1[256], t2[256], t3[256], t4[256]; \
    record(env, #name "(%s, %s, %s, %s)", text_of(env, a, t1, 256), text_of(env, b, t2, 256), \
           text_of(env, d, t3, 256), text_of(env, e, t4, 256)); }

/* com.alsalix.SdkBridge: the social agents' results. */
OBJECT(com_alsalix_SdkBridge, GdsSuIhrWuMNFTUH)
INT_OBJECT(com_alsalix_SdkBridge, JFrQDyzpJtmSetO)
INT_OBJECT(com_alsalix_SdkBridge, fBQSpqhAjcmqidkU)
OBJECT(com_alsalix_SdkBridge, qZrLHsGvOWOBCE)
INT_INT(com_alsalix_SdkBridge, mFRqXEqs)
OBJECT(com_alsalix_SdkBridge, wovhkWDAGLbGdG)
INT_OBJECT(com_alsalix_SdkBridge, feoPzH)
INT_OBJECT(com_alsalix_SdkBridge, zlCWfM)

/* com.draletec.nativebridge.NativeLogBridge */
NONE(com_draletec_nativebridge_NativeLogBridge, SfFmNVViAhxduAZSgt)
NONE(com_draletec_nativebridge_NativeLogBridge, jitefPumqHwCR)
NONE(com_draletec_nativebridge_NativeLogBridge, LjNFqXKFHDxkUtcokC)
INT(com_draletec_nativebridge_NativeLogBridge, WvvioSu)
INT(com_draletec_nativebridge_NativeLogBridge, PJtwYOmyIS)
INT_INT(com_draletec_nativebridge_NativeLogBridge, QnSibjRoMwkJpqlYBSi)
INT_INT(com_draletec_nativebridge_NativeLogBridge, nxvrh)
NONE(com_draletec_nativebridge_NativeLogBridge, qpzKf)
FOUR_STRINGS(com_draletec_nativebridge_NativeLogBridge, rHSNBplOtrBIeNYVY)
NONE(com_draletec_nativebridge_NativeLogBridge, lSCsQC)
INT_FLOAT(com_draletec_nativebridge_NativeLogBridge, sWELDVM)

/* com.obvara.CallbackHolder */
NONE(com_obvara_CallbackHolder, EPfPicyHWmrZ)
NONE(com_obvara_CallbackHolder, GWkCGk)
INT(com_obvara_CallbackHolder, WdXbQi)
INT(com_obvara_CallbackHolder, qBDjd)
INT_FLOAT(com_obvara_CallbackHolder, SszQqkbtVgSCJGUw)
INT_INT(com_obvara_CallbackHolder, NJmN)
INT_INT(com_obvara_CallbackHolder, PGvJYtxkCHFwpODSdwN)
NONE(com_obvara_CallbackHolder, WSxFfithtX)
NONE(com_obvara_CallbackHolder, WeLyhMpHzMUJuy)
NONE(com_obvara_CallbackHolder, ooQMBT)
FOUR_STRINGS(com_obvara_CallbackHolder, wMbPKtvYY)

/* com.valrolor.NativeBridge: a code and reason handed to the engine. */
JAVA(com_valrolor_NativeBridge, WVekigrthKtV)(JNIEnv *env, jclass c, jint code, jstring reason) {
    char t[1024];
    record(env, "WVekigrthKtV(%d, %s)", code, text_of(env, reason, t, sizeof t));
}

/* com.app.bridge.NativeBridge: the engine starts, then tells RemoteConfig it is ready. */
JAVA(com_app_bridge_NativeBridge, init)(JNIEnv *env, jclass c) {
    record(env, "init()");
    jclass remoteConfig = (*env)->FindClass(env, "com/config/RemoteConfig");
    jmethodID notify = (*env)->GetStaticMethodID(env, remoteConfig, "notifyCallback", "()V");
    (*env)->CallStaticVoidMethod(env, remoteConfig, notify);
}

/* com.config.RemoteConfig: the engine's config for a key, as JSON. */
JNIEXPORT jstring JNICALL Java_com_config_RemoteConfig_hfSk(JNIEnv *env, jclass c, jstring key) {
    char t[256];
    record(env, "hfSk(%s)", text_of(env, key, t, sizeof t));
    return config(env);
}

/* com.lorbevia.NativeConfig: the engine's config, as JSON. */
JNIEXPORT jstring JNICALL Java_com_lorbevia_NativeConfig_jiIDKj(JNIEnv *env, jclass c) {
    record(env, "jiIDKj()");
    return config(env);
}
