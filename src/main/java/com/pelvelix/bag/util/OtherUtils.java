package com.pelvelix.bag.util;

import java.io.File;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

public class OtherUtils {

	/** 公共相册目录（不存在则创建） */
	public static File getAlbumDir() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		return dir;
	}

	/** 通知媒体库扫描新照片 */
	public static void galleryAddPic(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(path)));
		context.sendBroadcast(intent);
	}

	public static void deleteTempFile(String path) {
		new File(path).delete();
	}
}
