package com.pelvelix.bag.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 本地图片缩略图
 */
public class ImageHelper {
	private static final int SIZE = 200;

	public Bitmap loadDrawable(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = Math.max(1, Math.min(opts.outWidth, opts.outHeight) / SIZE);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}
