/*
 * Stand-in for the app's missing native library "helloworld-c" (store/Application loads it).
 * The real library is not part of the sources; this one only hands back two settings, the base
 * URLs of the two store servers, read from the Java system properties "store.api.url" and
 * "store.api2.url" (default http://127.0.0.1:8765/, where the stand-in server in stubs/ listens).
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name, const char *fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, fallback));
}

JNIEXPORT jstring JNICALL
Java_com_beltetec_photoeditorstorymaker_store_Application_invokeNativeFunction(JNIEnv *env, jclass cls) {
    return property(env, "store.api.url", "http://127.0.0.1:8765/");
}

JNIEXPORT jstring JNICALL
Java_com_beltetec_photoeditorstorymaker_store_Application_invokeNativeFunctionAnother(JNIEnv *env, jclass cls) {
    return property(env, "store.api2.url", "http://127.0.0.1:8765/");
}
