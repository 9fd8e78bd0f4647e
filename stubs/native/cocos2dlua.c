/* Stand-in for libcocos2dlua.so, the native cocos2d-x engine and Lua game (not rebuilt here).
 * Each call into the engine prints its name and arguments on a line of standard output, and
 * appends that line to the file that COCOS2DLUA_LOG names, when it is set. The player getters
 * answer a sample player whose server is on this machine. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static void report(JNIEnv *env, const char *name, int count, jstring a, jstring b, jstring c)
{
	jstring args[3] = { a, b, c };
	char line[2048];
	size_t len = snprintf(line, sizeof line, "engine: %s(", name);
	for (int i = 0; i < count && len < sizeof line; i++) {
		const char *text = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : "null";
		len += snprintf(line + len, sizeof line - len, "%s%s", i ? ", " : "", text);
		if (args[i])
			(*env)->ReleaseStringUTFChars(env, args[i], text);
	}
	if (len < sizeof line)
		snprintf(line + len, sizeof line - len, ")\n");
	fputs(line, stdout);
	fflush(stdout);
	const char *path = getenv("COCOS2DLUA_LOG");
	FILE *log = path ? fopen(path, "a") : NULL;
	if (log) {
		fputs(line, log);
		fclose(log);
	}
}

#define CLIENT(name) Java_com_selrero_SoccerGameClient_SoccerClient_##name
#define UC(name) Java_com_selrero_payment_SoccerUCPayment_##name

JNIEXPORT void JNICALL CLIENT(closeSinaWeibo)(JNIEnv *env, jobject self) { report(env, "closeSinaWeibo", 0, NULL, NULL, NULL); }
JNIEXPORT void JNICALL CLIENT(setWeiboUserInfo)(JNIEnv *env, jobject self, jstring name, jstring token, jstring uid) { report(env, "setWeiboUserInfo", 3, name, token, uid); }
JNIEXPORT void JNICALL CLIENT(setWeiboUserInfoError)(JNIEnv *env, jobject self) { report(env, "setWeiboUserInfoError", 0, NULL, NULL, NULL); }
JNIEXPORT void JNICALL CLIENT(continueSoccerGame)(JNIEnv *env, jobject self) { report(env, "continueSoccerGame", 0, NULL, NULL, NULL); }
JNIEXPORT void JNICALL CLIENT(pauseCocos2dx)(JNIEnv *env, jclass cls) { report(env, "pauseCocos2dx", 0, NULL, NULL, NULL); }
JNIEXPORT void JNICALL CLIENT(resumeCocos2dx)(JNIEnv *env, jclass cls) { report(env, "resumeCocos2dx", 0, NULL, NULL, NULL); }
JNIEXPORT void JNICALL CLIENT(endCocos2dx)(JNIEnv *env, jobject self) { report(env, "endCocos2dx", 0, NULL, NULL, NULL); }

JNIEXPORT jstring JNICALL CLIENT(getPlayerID)(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, "10001"); }
JNIEXPORT jstring JNICALL CLIENT(getPlayerName)(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, "SamplePlayer"); }
JNIEXPORT jstring JNICALL CLIENT(getPlayerGrade)(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, "1"); }
JNIEXPORT jstring JNICALL CLIENT(getMainServerUrl)(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, "localhost/"); }

JNIEXPORT void JNICALL UC(doUCLogin)(JNIEnv *env, jobject self, jstring sid) { report(env, "doUCLogin", 1, sid, NULL, NULL); }
JNIEXPORT void JNICALL UC(sendServerFromUCSuccess)(JNIEnv *env, jobject self) { report(env, "sendServerFromUCSuccess", 0, NULL, NULL, NULL); }
JNIEXPORT void JNICALL UC(sendServerFromUCCancel)(JNIEnv *env, jobject self) { report(env, "sendServerFromUCCancel", 0, NULL, NULL, NULL); }
JNIEXPORT void JNICALL UC(sendServerFromUCError)(JNIEnv *env, jobject self) { report(env, "sendServerFromUCError", 0, NULL, NULL, NULL); }
