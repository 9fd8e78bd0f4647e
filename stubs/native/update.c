/* Stand-in for libupdate.so, the native patcher of both PatchUpdate classes: it hands the
 * binary patch on to bspatch (Debian's bsdiff package) and answers its exit status. */
#include <jni.h>
#include <spawn.h>
#include <sys/wait.h>

extern char **environ;

static jint patch(JNIEnv *env, jstring oldApkPath, jstring newApkPath, jstring patchPath)
{
	const char *oldPath = (*env)->GetStringUTFChars(env, oldApkPath, NULL);
	const char *newPath = (*env)->GetStringUTFChars(env, newApkPath, NULL);
	const char *patchFile = (*env)->GetStringUTFChars(env, patchPath, NULL);
	char *argv[] = { "bspatch", (char *) oldPath, (char *) newPath, (char *) patchFile, NULL };
	pid_t pid;
	int status = -1;
	if (posix_spawnp(&pid, "bspatch", NULL, NULL, argv, environ) == 0)
		waitpid(pid, &status, 0);
	(*env)->ReleaseStringUTFChars(env, oldApkPath, oldPath);
	(*env)->ReleaseStringUTFChars(env, newApkPath, newPath);
	(*env)->ReleaseStringUTFChars(env, patchPath, patchFile);
	return status != -1 && WIFEXITED(status) ? WEXITSTATUS(status) : -1;
}

JNIEXPORT jint JNICALL Java_com_selrero_SoccerGameClient_tools_PatchUpdate_patch(JNIEnv *env, jobject self, jstring oldApkPath, jstring newApkPath, jstring patchPath)
{
	return patch(env, oldApkPath, newApkPath, patchPath);
}

JNIEXPORT jint JNICALL Java_viin_patch_update_PatchUpdate_patch(JNIEnv *env, jobject self, jstring oldApkPath, jstring newApkPath, jstring patchPath)
{
	return patch(env, oldApkPath, newApkPath, patchPath);
}
