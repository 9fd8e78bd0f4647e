/*
 * Loads the native "update" library when the class is first used, and forwards genNewApk to its
 * patch routine, which builds newApkPath from oldApkPath and patchPath and returns an int status.
 */
package com.selrero.SoccerGameClient.tools;

public class PatchUpdate {
	 static {
	      System.loadLibrary("update");
	 }

    public int genNewApk(String oldApkPath, String newApkPath, String patchPath){
    	return patch(oldApkPath, newApkPath, patchPath);   	  
    }

	/**
	 * oldApkPath 	旧文件路径（安装路径）
	 * newApkPath	新文件路径（存储路径、SD卡）
	 * patchPath	差量包路径（存储路径、SD卡）
	 */
	private native int patch(String oldApkPath, String newApkPath, String patchPath);
}
