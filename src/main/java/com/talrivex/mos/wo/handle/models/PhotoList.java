/*
 * Keeps static state for photo attachments and finds the external storage path; every member is
 * static, so all callers share the same list and path.
 */
package com.talrivex.mos.wo.handle.models;

import android.os.Environment;

import java.util.List;
import java.util.Map;

public class PhotoList {
	public static int j = 0;
	public static List<Map> soAttachList;
	static String sdPath;
	
		
	
	public static List<Map> getSoAttachList() {
		return soAttachList;
	}

	public static void setSoAttachList(List<Map> soAttachList) {
		PhotoList.soAttachList = soAttachList;
	}	

		
	public static String  ReadSDPath(){
		// Returns null when external storage is not mounted; sdPath is overwritten only on
		// success, so an earlier path stays in it.
		boolean SDExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if  (SDExit){
				sdPath=Environment.getExternalStorageDirectory().toString();
				return sdPath;
			}
		return null;
	}
	
	
	
}
