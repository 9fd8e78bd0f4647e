/*
 * Loads the native update library when the class initializes, then hands three file paths to its
 * native patch routine and returns its int result.
 */
package viin.patch.update;

public class PatchUpdate {

    static {
        System.loadLibrary("update");
    }

	public int genNewApk(String oldApkPath,String newApkPath,String patchPath){
        return patch(oldApkPath,newApkPath, patchPath);
	}

    private native int patch(String oldApkPath, String newApkPath, String patchPath);
}
