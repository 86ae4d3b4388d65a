package com.pelvelix.bag.ui.pjingjia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.pelvelix.bag.uiview.PictureUtil;
import com.pelvelix.bag.util.OtherUtils;
import com.pelvelix.bag.view.BagFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 评价照片: 拍照或从相册选择(extra select), 用广播把图片路径发回评价界面
 * BagSelectPhotoActivity 用它来选头像
 */
public class BagPJSPhotoActivity extends BagFragmentActivity {

	public static final String actionPhoto = "sample.broadcast.action.photo";
	private static final int REQUEST_CAMERA = 0;
	private static final int REQUEST_PHOTO = 1;

	private String strNumber = "";
	private String mCurrentPhotoPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		strNumber = getIntent().getStringExtra("number");
		if (savedInstanceState != null) {
			// 拍照时本界面被系统回收过
			mCurrentPhotoPath = savedInstanceState.getString("path");
		} else if ("camera".equals(getIntent().getStringExtra("select"))) {
			// 拍照
			File image = new File(OtherUtils.getAlbumDir(), "ddd_"
					+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
			mCurrentPhotoPath = image.getAbsolutePath();
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
			startActivityForResult(takePictureIntent, REQUEST_CAMERA);
		} else {
			// 相册
			Intent pickIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pickIntent, REQUEST_PHOTO);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", mCurrentPhotoPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String strPath = null;
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				OtherUtils.galleryAddPic(this, mCurrentPhotoPath);
				strPath = mCurrentPhotoPath;
			} else if (data != null && data.getData() != null) {
				strPath = getImagePath(data.getData());
			}
		} else if (requestCode == REQUEST_CAMERA) {
			OtherUtils.deleteTempFile(mCurrentPhotoPath);
		}
		if (strPath != null) {
			onPhoto(strPath);
		} else {
			finish();
		}
	}

	// 得到照片后缩小, 发回评价界面
	protected void onPhoto(String strPath) {
		Intent intent = new Intent(actionPhoto);
		intent.putExtra("number", strNumber == null ? "" : strNumber);
		intent.putExtra("imagepath", PictureUtil.imageCompress("pj" + strNumber, strPath,
				getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		finish();
	}

	// 相册图片(任何来源)复制到缓存目录
	private String getImagePath(Uri uri) {
		File file = new File(getCacheDir(), "pick");
		try (InputStream in = getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			return null;
		}
		return file.getPath();
	}
}
