/*
 * Static helpers that show a remote image in an ImageView through the Universal Image Loader
 * singleton. Every helper except getAdapterInstance initialises the loader with the default
 * configuration, builds new display options, stores them and a new AnimateFirstDisplayListener in
 * shared static fields, and then starts the load. getAdapterInstance only reads those fields, so
 * DownLoadImageGinit or another helper must run first. The variants differ in placeholder image,
 * start delay, scale type and displayer, and each catches any exception and returns without
 * reporting it.
 */
package com.pelvelix.bag.ui.custom;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvelix.bag.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class BagDownloadImage {
	/**
	 * These fields are overwritten by every helper except getAdapterInstance and stay null until
	 * the first such call.
	 */
	public static ImageLoader imageLoader = null;
	public static DisplayImageOptions options=null;
	public static ImageLoadingListener animateFirstListener=null;

	/**
	 * 初始化Adapter公用的图片加载配置
	 */

	public static void DownLoadImageGinit(Context context, int roundPixels,
			LinearLayout.LayoutParams layoutParams) {
        
		
		// Prepares the shared adapter options without loading anything: no_pic for empty, failed
		// and pending loads, memory and disk caching, a 500 ms start delay and corners rounded by
		// roundPixels.
		try {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.no_pic)
					.showImageOnFail(R.drawable.no_pic)
					.showStubImage(R.drawable.no_pic)
					.resetViewBeforeLoading(false)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.delayBeforeLoading(500)
					.displayer(
							new RoundedBitmapDisplayer(roundPixels
									))
					.build();
			animateFirstListener = new AnimateFirstDisplayListener(layoutParams);

		} catch (Exception e) {
			return;
		}
	}
	
	
	/**
	 * 公共的Adapter图片获取方法，使用DownLoadImageGinit初始化的配置
	 */

	public static void getAdapterInstance(Context context, String url, ImageView imageView,
			int roundPixels, LinearLayout.LayoutParams layoutParams) {
		
		try {
			  // context, roundPixels and layoutParams go unused here, and the image takes the
			  // options and listener most recently stored by any helper. If no helper has run,
			  // imageLoader is null and the resulting exception is swallowed.
			  imageLoader.displayImage(url,imageView, options,
						animateFirstListener);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 公共的图片获取方法
	 * 
	 * @param context
	 * @param url
	 * @param imageView
	 * @param roundPixels
	 *            弧角参数
	 * @param layoutParams
	 *            图片监听器参数
	 */
	public static void getInstance(Context context, String url, ImageView imageView,
			int roundPixels, LinearLayout.LayoutParams layoutParams) {
		try {
			// This replaces the shared options, so later getAdapterInstance calls also use this
			// call's radius and layout params.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.no_pic)
					.showImageOnFail(R.drawable.no_pic)
					.showStubImage(R.drawable.no_pic)
					.resetViewBeforeLoading(false)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.delayBeforeLoading(500)
					.displayer(
							new RoundedBitmapDisplayer(roundPixels
									))
					.build();
			// A new listener on each call starts with an empty history, so every load completed
			// through this helper fades in over 500 ms.
			animateFirstListener = new AnimateFirstDisplayListener(layoutParams);
			imageLoader.displayImage(url,imageView, options,
					animateFirstListener);
		} catch (Exception e) {
			return;
		}
	}
	
	/**
	 * 公共的图片获取方法 (消息界面)
	 * 
	 * @param context
	 * @param url
	 * @param imageView
	 * @param roundPixels
	 *            弧角参数
	 * @param layoutParams
	 *            图片监听器参数
	 */
	public static void getInstanceMessage(Context context, String url,
			ImageView imageView, int roundPixels,
			LinearLayout.LayoutParams layoutParams) {
		try {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// Same as getInstance except for a 10 ms start delay, so loading begins almost at
			// once.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.no_pic)
					.showImageOnFail(R.drawable.no_pic)
					.showStubImage(R.drawable.no_pic)
					.resetViewBeforeLoading(false)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.delayBeforeLoading(10)
					.displayer(
							new RoundedBitmapDisplayer(roundPixels
									))
					.build();
			animateFirstListener = new AnimateFirstDisplayListener(layoutParams);
			imageLoader.displayImage(url,imageView, options,
					animateFirstListener);
		} catch (Exception e) {
			return;
		}
	}
	
	/**
	 * 公共的图片获取方法 (按控件尺寸精确缩放)
	 * 
	 * @param context
	 * @param url
	 * @param imageView
	 * @param roundPixels
	 *            弧角参数
	 * @param layoutParams
	 *            图片监听器参数
	 */
	public static void getInstanceInfo(Context context, String url,
			ImageView imageView, int roundPixels,
			LinearLayout.LayoutParams layoutParams) {
		try {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// Same as getInstance plus ImageScaleType.EXACTLY, which scales the decoded bitmap
			// down to the target size of the view.
			options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.no_pic)
			.showImageOnFail(R.drawable.no_pic)
			.showStubImage(R.drawable.no_pic)
			.resetViewBeforeLoading(false)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.delayBeforeLoading(500)
			.displayer(
					new RoundedBitmapDisplayer(roundPixels
							))
							.build();
			animateFirstListener = new AnimateFirstDisplayListener(layoutParams);
			imageLoader.displayImage(url,imageView, options,
					animateFirstListener);
		} catch (Exception e) {
			return;
		}
	}
	
	

	

	/**
	 * 获取头像图片
	 * 
	 * @param url
	 *            路径
	 * @param imageView
	 *            控件
	 * @param roundPixels
	 *            弧度
	 * @param layoutParams
	 *            控件尺寸大小
	 */
	public static void getInstancehead(Context context, String url,
			ImageView imageView, int roundPixels,
			LinearLayout.LayoutParams layoutParams) {
		try {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// Avatar options use no_head placeholders and no start delay. displayer() keeps only
			// its last value, so rounding by roundPixels applies and the 1000 ms fade-in does not.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.no_head)
					.showImageOnFail(R.drawable.no_head)
					.showStubImage(R.drawable.no_head)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.displayer(new FadeInBitmapDisplayer(1000))// 只有最后设的displayer生效：圆角放最后
					.displayer(
							new RoundedBitmapDisplayer(roundPixels))
					.build();
			animateFirstListener = new AnimateFirstDisplayListener(layoutParams);
			imageLoader.displayImage(url, imageView,options, animateFirstListener);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 获取头像图片
	 * 
	 * @param url
	 *            路径
	 * @param imageView
	 *            控件
	 */
	public static void getInstancePhoto(Context context, String url,
			ImageView imageView) {
		try {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// Here the fade-in is set last, so it replaces the 1-pixel rounding; the listener gets
			// no layout params.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.no_head)
					.showImageOnFail(R.drawable.no_head)
					.showStubImage(R.drawable.no_head)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.displayer(
							new RoundedBitmapDisplayer(1))
					.displayer(
							new FadeInBitmapDisplayer(10))
					.build();
			animateFirstListener = new AnimateFirstDisplayListener(null);
			imageLoader.displayImage(url,imageView, options, animateFirstListener);
		} catch (Exception e) {
			return;
		}
	}
	/**
	 * Returns null if no helper has run yet.
	 */
	public static  ImageLoader getImageLoader() {
		return imageLoader;
	}
}
