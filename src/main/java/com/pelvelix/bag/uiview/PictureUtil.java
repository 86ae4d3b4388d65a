package com.pelvelix.bag.uiview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PictureUtil {

	/** 按宽高缩小图片，另存为临时目录下的 name.jpg，返回其路径；读不出或存不下时返回原路径 */
	public static String imageCompress(String name, String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = Math.max(1, (int) Math.min(opts.outWidth / (float) w, opts.outHeight / (float) h));
		opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		if (bmp == null) {
			return path;
		}
		File file = new File(System.getProperty("java.io.tmpdir"), name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return path;
		}
		return file.getPath();
	}
}
