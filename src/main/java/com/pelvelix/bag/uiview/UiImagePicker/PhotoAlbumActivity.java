package com.pelvelix.bag.uiview.UiImagePicker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvelix.bag.R;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.ui.message.BagMessageSendActivity;
import com.pelvelix.bag.view.BagFragmentActivity;

import java.util.ArrayList;

/**
 * 手机相册, 勾选照片(最多9张)后回到留言界面
 */
public class PhotoAlbumActivity extends BagFragmentActivity implements View.OnClickListener {

	private static final int MAX_PHOTO = 9;

	private ArrayList<String> photos = new ArrayList<String>();// 相册里的照片
	private ArrayList<String> selected = null;// 选中的照片
	private Button but_ok = null;
	private PhotoAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_album);

		// 复制一份: 同一进程里 intent 的列表可能就是留言界面自己的
		selected = new ArrayList<String>();
		if (getIntent().getStringArrayListExtra("paths") != null)
			selected.addAll(getIntent().getStringArrayListExtra("paths"));
		findViewById(R.id.back_img).setOnClickListener(this);
		but_ok = (Button) findViewById(R.id.but_ok);
		but_ok.setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.gridView);

		// 读取手机里的照片, 最新的在前
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				photos.add(cursor.getString(0));
			}
			cursor.close();
		}
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String strPath = photos.get(position);
				if (selected.contains(strPath)) {
					selected.remove(strPath);
				} else if (selected.size() >= MAX_PHOTO) {
					Toast.makeText(PhotoAlbumActivity.this, "最多选择9张照片！", Toast.LENGTH_SHORT).show();
				} else {
					selected.add(strPath);
				}
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		showCount();
	}

	private void showCount() {
		but_ok.setText("完成(" + selected.size() + "/" + MAX_PHOTO + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.but_ok:
			// 留言界面在 onNewIntent 里接收照片
			Intent intent = new Intent(this, BagMessageSendActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("code", 100);
			intent.putStringArrayListExtra("paths", selected);
			startActivity(intent);
			finish();
			break;
		}
	}

	@SuppressLint("InflateParams")
	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoAlbumActivity.this).inflate(
						R.layout.photo_album_lv_item, null);
			}
			ImageView photo = (ImageView) convertView.findViewById(R.id.photo_wall_item_photo);
			CheckBox cb = (CheckBox) convertView.findViewById(R.id.photo_wall_item_cb);
			BagDownloadImage.getInstance(PhotoAlbumActivity.this, "file://" + photos.get(position), photo, 0, null);
			cb.setChecked(selected.contains(photos.get(position)));
			return convertView;
		}
	}
}
