/*
 * Lets a user write a message-wall post with up to nine photos and submit it to the server.
 * imagePathList feeds the grid adapter and ends with an "add" placeholder while it has fewer than
 * nine entries, while imagePathListZ holds only real photo paths and is what gets uploaded. Photos
 * come from the album screen through onNewIntent or from the camera through onActivityResult, and
 * grid taps open either a photo-source popup or a delete popup. Bitmap loads report through
 * onReady and are applied to views by the handler, and sendInsert checks the stored login,
 * compresses each photo and posts the form.
 */
package com.pelvelix.bag.ui.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pelvelix.bag.MyApplication;
import com.pelvelix.bag.R;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.uiview.PictureUtil;
import com.pelvelix.bag.uiview.UiImagePicker.PhotoAlbumActivity;
import com.pelvelix.bag.uiview.UiImagePicker.customviews.UIGridView;
import com.pelvelix.bag.util.OtherUtils;
import com.pelvelix.bag.util.ScreenUtils;
import com.pelvelix.bag.util.StringUtils;
import com.pelvelix.bag.util.ThreadUitl.ThreadPoolManager;
import com.pelvelix.bag.util.ThreadUitl.ThreadPoolTaskBitmap;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 留言墙发言
 */
public class BagMessageSendActivity extends BagFragmentActivity implements
		OnClickListener, ThreadPoolTaskBitmap.CallBack {

	// 完成标志
	private static final int COMPLETED_ALL = 0;
	// 完成标志
	private static final int COMPLETED_NULL = 1;

	private ImageView pingjia_back_img = null;// 返回按钮
	private UIGridView main_gridView = null; // 照片列表
	private ChatSendAdapter adapter = null;// 显示照片
	private ThreadPoolManager poolManager = null;// 线程池
	private PopupWindow mpopupWindowSelect = null;// 打开图片popupWindow
	private PopupWindow mpopupWindowDelete = null;// 删除图片popupWindow

	private EditText et_context = null; // 评价内容
	private Button but_ok = null; // 提交按钮

	/**
	 * Adapter list: real photo paths first, then the "add" placeholder while the list has under
	 * nine entries.
	 */
	private ArrayList<String> imagePathList; // 照片路径集合
	/**
	 * Real photo paths only, in the same order as the first entries of imagePathList, so one
	 * position indexes both; this list is uploaded and passed to the album screen.
	 */
	private ArrayList<String> imagePathListZ; // 照片路径集合

	/**
	 * Absolute path set by createImageFile for the pending camera shot; onActivityResult adds it
	 * as a photo or deletes the file.
	 */
	private String mCurrentPhotoPath = ""; // 拍照

	private InputMethodManager inputManager; // 输入法对象

	private LoadingDialog dialog = null; // 等待条

	/**
	 * Receives this activity's handler in gotoLogin just before the login screen is opened.
	 */
	private MyApplication shareHandlerApp = null;
	/**
	 * Request code for the camera intent, matched in onActivityResult.
	 */
	private static final int REQUEST_TAKE_PHOTO = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_message_send);

		// 初始化控件
		pingjia_back_img = (ImageView) findViewById(R.id.pingjia_back_img);
		// 照片控件
		main_gridView = (UIGridView) findViewById(R.id.main_gridView);
		// 评论内容
		et_context = (EditText) findViewById(R.id.et_context);
		but_ok = (Button) findViewById(R.id.but_ok);
		dialog = new LoadingDialog(this);

		pingjia_back_img.setOnClickListener(this);
		but_ok.setOnClickListener(this);

		// 隐藏滚动条
		main_gridView.setHaveScrollbar(false);

		shareHandlerApp = (MyApplication) getApplication();
		imagePathList = new ArrayList<String>();
		imagePathListZ = new ArrayList<String>();
		inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The pool is handed to the adapter, started only after the adapter exists, and stopped in
		// onDestroy.
		poolManager = new ThreadPoolManager(0, 5);
		// The grid starts with only the placeholder, so an empty form shows a single add cell.
		imagePathList.add("add");
		adapter = new ChatSendAdapter(BagMessageSendActivity.this,
				imagePathList, poolManager, BagMessageSendActivity.this);
		main_gridView.setAdapter(adapter);
		poolManager.start();

		main_gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Close the keyboard before a popup covers the screen.
				onHideSoftInput();
				// When the adapter's getSelect is true for the tapped cell the photo-source popup
				// opens; otherwise the delete popup opens for that position.
				if (adapter.getSelect(position)) {
					showSelectPhoto(position);
				} else {
					showDeletePhoto(position);
				}
			}
		});

	}

	/*************************************************************************
	 * 隐藏输入法
	 *************************************************************************/
	public void onHideSoftInput() {
		// Hides only when the input method is active and a focused view has a window token, so
		// hideSoftInputFromWindow never gets a null token.
		if (inputManager.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				inputManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
	}

	/*************************************************************************
	 * 判断是否登录
	 *************************************************************************/
	public boolean gotoLogin(String strId, String strToken) {
		// "0" is the default sendInsert reads when no id or token is stored, so a missing value of
		// either counts as logged out.
		if (strId.equals("0") || strToken.equals("0")) {
			// 用户未登录
			shareHandlerApp.setHandler(handler);
			// The handler is registered on the application before the login screen starts; the
			// caller gets false and must stop its own work.
			Intent bagloginIntent = new Intent(BagMessageSendActivity.this,
					BagUserLoginActivity.class);
			startActivity(bagloginIntent);
			return false;
		} else {
			return true;
		}
	}

	/*************************************************************************
	 * 留言提交
	 *************************************************************************/
	public void sendInsert() {
		// The dialog is shown at once; each early return below dismisses it, and onFinish
		// dismisses it after the request.
		dialog.dismiss();
		dialog.setTitle("提交评论");
		dialog.show();

		// 判断用户是否登录
		SharedPreferences settings = getSharedPreferences("dduser", 0);
		// Missing keys fall back to "0", which gotoLogin treats as not logged in.
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");
		if (!gotoLogin(strId, strToken)) {
			dialog.dismiss();
			return;
		}

		// Trimmed first, so whitespace-only text reaches StringEmpty as an empty string and the
		// user is asked to write something.
		String strContext = et_context.getText().toString().trim();
		if (StringUtils.StringEmpty(strContext)) {
			Toast.makeText(BagMessageSendActivity.this, "请添写留言内容！",
					Toast.LENGTH_SHORT).show();
			et_context.requestFocus();
			dialog.dismiss();
			return;
		}

		String strUrl = "http://api.message-wall.example/api_v1.php"
				+ "?g=Mesg&m=MessageWall&a=MessageWall_addHondel";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Form fields are the stored user id and the trimmed text; the photos are added below.
		params.put("who_id", strId);
		params.put("content", strContext);

		// 传递图片到服务器
		for (int i = 0; imagePathListZ != null && i < imagePathListZ.size(); i++) {
			try {
				params.put(
						"img[" + i + "]",
						new File(PictureUtil.imageCompress(String.valueOf(i),
								imagePathListZ.get(i),
								ScreenUtils.getScreenW(),
								ScreenUtils.getScreenH())));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		// With this response handler, onFinish runs after either onSuccess or onFailure, so the
		// dialog closes in both cases.
		client.post(strUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String strResponse = new String(responseBody, "UTF-8");

					try {
						JSONObject jsondata = new JSONObject(strResponse);
						// A missing code key throws JSONException, which the empty catch swallows,
						// so no message is shown.
						String strData = (String) jsondata.get("code");
						if (strData.length() > 0) {

							// 1001 shows a login prompt and opens the login screen; 1000 shows
							// success and closes this screen; any other code only closes the
							// dialog.
							if (strData.equals("1001")) {
								// 未登录
								Toast.makeText(BagMessageSendActivity.this,
										"请登录后进行提交！", Toast.LENGTH_SHORT).show();
								// 跳转到登录界面
								Intent bagloginIntent = new Intent(
										BagMessageSendActivity.this,
										BagUserLoginActivity.class);
								startActivity(bagloginIntent);
							} else if (strData.equals("1000")) {
								ToastUtil.show(BagMessageSendActivity.this,
										"留言成功！");
								finish();
							}
						}

					} catch (JSONException e) {

					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					// Reached only if the UTF-8 charset is unsupported.
					Toast.makeText(BagMessageSendActivity.this,
							"由于网络原因,留言失败！", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Any HTTP or network failure shows the same toast and keeps the form as it is.
				Toast.makeText(BagMessageSendActivity.this, "由于网络原因，留言失败！",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pingjia_back_img:
			finish();
			break;
		case R.id.but_ok:
			sendInsert();
			break;

		default:
			break;
		}

	}

	/*************************************************************************
	 * 接受消息，更新照片
	 *************************************************************************/
	private Handler handler = new Handler() {
		// COMPLETED_ALL sets the loaded bitmap and COMPLETED_NULL shows the add icon. A view is
		// changed only when its tag is still the same String object as the url, so a cell whose
		// tag has since been set to another path keeps its current image.
		public void handleMessage(Message msg) {
			if (msg.what == COMPLETED_ALL) {
				ImageData imageData = (ImageData) msg.obj;
				if (imageData.getView().getTag() == imageData.getUrl()) {
					ImageView imageView = (ImageView) imageData.getView();
					imageView.setImageBitmap(imageData.getBitmap());
				}
			} else if (msg.what == COMPLETED_NULL) {
				ImageData imageData = (ImageData) msg.obj;
				if (imageData.getView().getTag() == imageData.getUrl()) {
					ImageView imageView = (ImageView) imageData.getView();
					imageView.setImageResource(R.drawable.icon_photo_add_n);
				}
			}
		}
	};

	/*************************************************************************
	 * 处理线程发送消息
	 *************************************************************************/
	@Override
	public void onReady(String url, Bitmap bitmap, int position, View view) {
		// Wraps the load result in a Message so that the view change happens in handleMessage, on
		// the handler's thread; a null bitmap selects COMPLETED_NULL.
		Message msg = new Message();
		if (bitmap != null) {
			msg.what = COMPLETED_ALL;
		} else {
			msg.what = COMPLETED_NULL;
		}
		msg.obj = new ImageData(url, bitmap, position, view);
		handler.sendMessage(msg);
	}

	/*************************************************************************
	 * 发送消息实体
	 *************************************************************************/
	public class ImageData {
		/**
		 * Path the load was made for, compared with the view's tag in the handler.
		 */
		private String url = "";
		private Bitmap bitmap = null;
		private int position = -1; // 位置
		private View view = null; // 控件

		public ImageData(String url, Bitmap bitmap, int position, View view) {
			this.url = url;
			this.bitmap = bitmap;
			this.position = position;
			this.view = view;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public View getView() {
			return view;
		}

		public void setView(View view) {
			this.view = view;
		}

	}

	/*************************************************************************
	 * 关闭线程池
	 *************************************************************************/
	@Override
	public void onDestroy() {
		// The pool started in onCreate is stopped here, before the superclass teardown.
		poolManager.stop();
		super.onDestroy();
	}

	/*************************************************************************
	 * 接受新intent
	 *************************************************************************/
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only code 100 is handled: both lists are rebuilt from the paths extra, so the album
		// selection replaces every current photo.
		if (intent.getIntExtra("code", -1) == 100) {
			ArrayList<String> paths = intent.getStringArrayListExtra("paths");
			imagePathList.clear();
			imagePathListZ.clear();
			// Capped at nine photos. Example: 12 paths give 9 photos and no placeholder; 3 paths
			// give 3 photos plus the add cell.
			for (int i = 0; i < paths.size() && i < 9; i++) {
				imagePathList.add(paths.get(i));
				imagePathListZ.add(paths.get(i));
			}

			if (imagePathList.size() < 9) {
				imagePathList.add("add");
			}

			adapter.setDataChanged(imagePathList);
		}
	}

	/*************************************************************************
	 * 接受拍照返回图片
	 *************************************************************************/
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The result is matched only by REQUEST_TAKE_PHOTO; on cancel or any other result the file
		// from createImageFile is deleted.
		if (requestCode == REQUEST_TAKE_PHOTO) {
			if (resultCode == RESULT_OK) {
				// 保存照片到相册
				OtherUtils.galleryAddPic(BagMessageSendActivity.this,
						mCurrentPhotoPath);

				// With fewer than nine real photos the adapter list ends with the placeholder, so
				// it is removed before the new photo is appended. Example: [a, b, add] becomes [a,
				// b] then [a, b, new].
				if (imagePathListZ.size() < 9) {
					imagePathList.remove(imagePathList.size() - 1);
				}
				imagePathList.add(mCurrentPhotoPath);
				imagePathListZ.add(mCurrentPhotoPath);

				// The placeholder returns only while the list has under nine entries. Example: 8
				// photos plus add becomes 8 photos, then 9 with the new shot, and no add cell.
				if (imagePathList.size() < 9) {
					imagePathList.add("add");
				}

				adapter.setDataChanged(imagePathList);
			} else if (resultCode == RESULT_CANCELED) {
				// 取消添加图片，删除临时文件
				OtherUtils.deleteTempFile(mCurrentPhotoPath);
			} else {
				// 添加图片失败，删除临时文件
				OtherUtils.deleteTempFile(mCurrentPhotoPath);
			}
		}
	}

	/*************************************************************************
	 * 选择照片窗口
	 *************************************************************************/
	private void showSelectPhoto(final int position) {
		// The popup view and its listeners are built on every call, while the PopupWindow itself
		// is created once and given the new content each time.
		View view = View.inflate(getApplicationContext(),
				R.layout.popup_report, null);
		view.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_in));

		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		LinearLayout ll_popupt = (LinearLayout) view
				.findViewById(R.id.ll_popupt);
		LinearLayout ll_popupe = (LinearLayout) view
				.findViewById(R.id.ll_popupe);

		// A click listener on the inner panel takes taps on the panel, so they do not reach the
		// outer view's dismiss listener.
		ll_popup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// 从相册选照片
		Button bt_one = (Button) view.findViewById(R.id.bt_one);
		bt_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示照片
				Intent intentGoto = new Intent(BagMessageSendActivity.this,
						PhotoAlbumActivity.class);
				// Passes the current real photo paths to the album screen; a list sent back with
				// code 100 is taken in onNewIntent.
				intentGoto.putStringArrayListExtra("paths", imagePathListZ);
				startActivity(intentGoto);
				mpopupWindowSelect.dismiss();
			}
		});

		// 拍照
		Button bt_two = (Button) view.findViewById(R.id.bt_two);
		bt_two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入相机界面
				Intent takePictureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// Create the File where the photo should go
				try {
					// createImageFile also stores the path in mCurrentPhotoPath for
					// onActivityResult. If the file cannot be created the camera is not started,
					// but the popup still closes.
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(createImageFile()));
					startActivityForResult(takePictureIntent,
							REQUEST_TAKE_PHOTO);
				} catch (IOException e) {
					e.printStackTrace();
				}

				mpopupWindowSelect.dismiss();
			}
		});

		// 取消按钮
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		bt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mpopupWindowSelect.dismiss();
			}
		});

		ll_popup.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.push_bottom_in));

		ll_popupt.setFocusable(true);
		ll_popupe.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// Taps on the full-screen background outside the panel close the popup.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mpopupWindowSelect.dismiss();
			}
		});

		// Created on the first call only, full-screen, with a background drawable, focus and
		// outside touch enabled so it can be dismissed by touches outside it.
		if (mpopupWindowSelect == null) {
			mpopupWindowSelect = new PopupWindow(this);
			mpopupWindowSelect
					.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
			mpopupWindowSelect
					.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
			mpopupWindowSelect.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindowSelect.setFocusable(true);
			mpopupWindowSelect.setOutsideTouchable(true);
		}

		View mainView = LayoutInflater.from(this).inflate(
				R.layout.layout_message_send, null);
		mpopupWindowSelect.setContentView(view);
		mpopupWindowSelect.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
		mpopupWindowSelect.update();
	}

	/*************************************************************************
	 * 删除照片窗口
	 *************************************************************************/
	private void showDeletePhoto(final int position) {
		View view = View.inflate(getApplicationContext(),
				R.layout.popup_delete, null);
		view.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_in));

		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		LinearLayout ll_popupt = (LinearLayout) view
				.findViewById(R.id.ll_popupt);
		LinearLayout ll_popupe = (LinearLayout) view
				.findViewById(R.id.ll_popupe);

		ll_popup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// 删除照片
		Button bt_one = (Button) view.findViewById(R.id.bt_one);
		bt_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The tapped position is the same in both lists because real photos come first.
				// imagePathListZ is checked before its own removal, so a size of 9 means the
				// adapter list had no placeholder and one is added back. Example: 9 photos, delete
				// index 2, giving 8 photos plus add.
				imagePathList.remove(position);
				if (imagePathListZ.size() == 9) {
					imagePathList.add("add");
				}
				imagePathListZ.remove(position);
				adapter.setDataChanged(imagePathList);
				mpopupWindowDelete.dismiss();
			}
		});

		// 取消按钮
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		bt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mpopupWindowDelete.dismiss();
			}
		});

		ll_popup.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.push_bottom_in));

		ll_popupt.setFocusable(true);
		ll_popupe.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mpopupWindowDelete.dismiss();
			}
		});

		// Same one-time setup as the photo-source popup, kept in its own field.
		if (mpopupWindowDelete == null) {
			mpopupWindowDelete = new PopupWindow(this);
			mpopupWindowDelete
					.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
			mpopupWindowDelete
					.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
			mpopupWindowDelete.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindowDelete.setFocusable(true);
			mpopupWindowDelete.setOutsideTouchable(true);
		}

		View mainView = LayoutInflater.from(this).inflate(
				R.layout.layout_message_send, null);
		mpopupWindowDelete.setContentView(view);
		mpopupWindowDelete.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
		mpopupWindowDelete.update();
	}

	/*************************************************************************
	 * 拍照获取图片存储路径
	 *************************************************************************/
	private File createImageFile() throws IOException {
		// File name is ddd_ plus the time down to the second plus .jpg, in the album directory;
		// the absolute path is kept for adding to the gallery or deleting on cancel.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeStamp = sdf.format(new Date());
		String imageFileName = "ddd_" + timeStamp + ".jpg";
		File image = new File(OtherUtils.getAlbumDir(), imageFileName);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}
}
