/*
 * Stand-in for the app's native library hello-winbei, whose own source and string are not part
 * of this project. WeiquanApp.stringFromJNI() returns the value of this machine's setting
 * WINBEI_NATIVE_KEY (empty when unset); stubs/server reads the same setting for its signatures.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL Java_com_mirizo_winbei_WeiquanApp_stringFromJNI(JNIEnv *env, jobject self) {
    const char *value = getenv("WINBEI_NATIVE_KEY");
    return (*env)->NewStringUTF(env, value ? value : "");
}
