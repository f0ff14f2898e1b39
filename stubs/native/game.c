/*
 * Stand-in for the game's native library libgame.so: SMSInfo's native methods only print, on
 * the JVM's System.out, that they were called.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *text) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
            "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_smart_sms_SMSInfo_enterShop(JNIEnv *env, jclass cls) {
    say(env, "native enterShop");
}

JNIEXPORT void JNICALL Java_com_smart_sms_SMSInfo_onSendMessageResult(JNIEnv *env, jclass cls,
        jint id, jint attach) {
    char text[64];
    snprintf(text, sizeof text, "native onSendMessageResult %d %d", (int) id, (int) attach);
    say(env, text);
}
