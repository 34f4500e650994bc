/* Stand-in for the vendor's native libdalvotor.so, which cannot be had: just the two JNIProcess natives,
 * each a 64-bit digest of the input's UTF-8 bytes as 16 lowercase hex digits (null input: ""). */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>

/* Hashes the UTF-8 bytes of s: FNV-1a (seed, prime 0x100000001b3) when fnv, else djb2 (h * 33 + c). */
static jstring digest(JNIEnv *env, jstring s, int fnv)
{
	char hex[17];
	uint64_t h = fnv ? 0xcbf29ce484222325ULL : 5381;
	jsize i, n;
	jbyte *bytes;
	jbyteArray arr;
	jclass cls;
	jmethodID getBytes;

	if (s == NULL)
		return (*env)->NewStringUTF(env, "");
	cls = (*env)->FindClass(env, "java/lang/String");
	getBytes = cls ? (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B") : NULL;
	arr = getBytes ? (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8")) : NULL;
	if (arr == NULL || (bytes = (*env)->GetByteArrayElements(env, arr, NULL)) == NULL)
		return NULL; /* a Java exception is pending */
	n = (*env)->GetArrayLength(env, arr);
	for (i = 0; i < n; i++) {
		uint8_t c = (uint8_t) bytes[i];
		h = fnv ? (h ^ c) * 0x100000001b3ULL : h * 33 + c;
	}
	(*env)->ReleaseByteArrayElements(env, arr, bytes, JNI_ABORT);
	snprintf(hex, sizeof hex, "%016llx", (unsigned long long) h);
	return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_cn_dalvotor_commonsdk_util_JNIProcess_getCode(JNIEnv *env, jclass cls, jstring data)
{
	return digest(env, data, 1);
}

JNIEXPORT jstring JNICALL Java_cn_dalvotor_commonsdk_util_JNIProcess_getInfo(JNIEnv *env, jclass cls, jstring data)
{
	return digest(env, data, 0);
}
