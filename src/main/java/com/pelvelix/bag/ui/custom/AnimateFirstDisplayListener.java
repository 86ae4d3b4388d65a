/*
 * Image-loader listener that fades an image in the first time its URI finishes loading through
 * this listener instance, and that can also force fixed layout params onto the ImageView. Later
 * loads of the same URI appear without the fade.
 */
package com.pelvelix.bag.ui.custom;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

// 显示完成图片加载监听器：首次加载完成的图片淡入显示
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	/**
	 * Null means the view keeps its own layout.
	 */
	private  LinearLayout.LayoutParams layotParams=null;
	public AnimateFirstDisplayListener(LinearLayout.LayoutParams layotparams){
		layotParams=layotparams;
	}

	/**
	 * URIs this instance has already faded in; a new listener starts with an empty list.
	 */
	public List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		
		// Without a bitmap, nothing is animated or resized.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
			if(layotParams != null){
				imageView.setLayoutParams(layotParams);
			}
		}
	}
}
