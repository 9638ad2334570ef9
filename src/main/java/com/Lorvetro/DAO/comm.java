/*
 * Maps paths to files in the app's external cache directory: getPathFile keeps only the part from
 * the last slash, while rmoveFile uses the whole path.
 */
package com.Lorvetro.DAO;

import android.content.Context;

import java.io.File;

public class comm {
	public static File getPathFile(Context context, String path){
		String substring = path.substring(path.lastIndexOf("/"));
		File file = new File(context.getExternalCacheDir(), substring);
		return file;
		
	}
	public static void rmoveFile(Context context, String path){
		File file = new File(context.getExternalCacheDir(), path);
		file.delete();
	}
}
