package com.pelvelix.bag.ui.pjingjia;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pelvelix.bag.util.OtherUtils;
import com.pelvelix.bag.view.BagFragmentActivity;

import java.io.File;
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
		if ("camera".equals(getIntent().getStringExtra("select"))) {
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

	// 得到照片后发回评价界面
	protected void onPhoto(String strPath) {
		Intent intent = new Intent(actionPhoto);
		intent.putExtra("number", strNumber == null ? "" : strNumber);
		intent.putExtra("imagepath", strPath);
		sendBroadcast(intent);
		finish();
	}

	// 相册图片的文件路径
	private String getImagePath(Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		String strPath = null;
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				strPath = cursor.getString(0);
			cursor.close();
		}
		return strPath;
	}
}
