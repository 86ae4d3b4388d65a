package com.pelvelix.bag.ui.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;
import com.pelvelix.bag.util.ImageHelper;
import com.pelvelix.bag.util.ThreadUitl.ThreadPoolManager;
import com.pelvelix.bag.util.ThreadUitl.ThreadPoolTaskBitmap;

import java.util.ArrayList;

/**
 * 留言的照片列表, 路径为 "add" 的一格是添加按钮
 */
@SuppressLint("InflateParams")
public class ChatSendAdapter extends BagBaseAdapter {
	private ArrayList<String> paths;
	private LayoutInflater inflater;
	private ThreadPoolManager poolManager;
	private ThreadPoolTaskBitmap.CallBack callBack;
	private ImageHelper imageHelper = new ImageHelper();

	public ChatSendAdapter(Context context, ArrayList<String> paths,
			ThreadPoolManager poolManager, ThreadPoolTaskBitmap.CallBack callBack) {
		this.paths = paths;
		this.inflater = LayoutInflater.from(context);
		this.poolManager = poolManager;
		this.callBack = callBack;
	}

	public void setDataChanged(ArrayList<String> paths) {
		this.paths = paths;
		notifyDataSetChanged();
	}

	// 是否是添加按钮
	public boolean getSelect(int position) {
		return paths.get(position).equals("add");
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.send_photo_show, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
		String path = paths.get(position);
		// 回调里用 == 比较, 标签必须是同一个字符串对象
		imageView.setTag(path);
		imageView.setImageDrawable(null);
		poolManager.addAsyncTask(new ThreadPoolTaskBitmap(path, callBack, position, imageView, imageHelper));
		return convertView;
	}
}
