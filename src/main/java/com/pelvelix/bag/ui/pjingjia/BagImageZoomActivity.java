/*
 * Shows one image in a zoomable view and closes when the back image is tapped. The image comes
 * from the "urlImage" intent extra, which holds a path relative to the image server; the server
 * prefix is added here before the download starts.
 */
package com.pelvelix.bag.ui.pjingjia;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.touchimage.TouchImageView;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.view.BagFragmentActivity;

public class BagImageZoomActivity extends BagFragmentActivity implements View.OnClickListener{

	private ImageView pingjia_back_img = null;
	private String strImageUrl = "";
	private TouchImageView giv_image = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_zoom);
		pingjia_back_img = (ImageView) findViewById(R.id.pingjia_back_img);
		pingjia_back_img.setOnClickListener(this);
		giv_image = (TouchImageView)findViewById(R.id.image);
		strImageUrl = getIntent().getStringExtra("urlImage");
		// When the extra is missing, nothing is downloaded and the view stays empty.
		if(strImageUrl != null)
		{	//拼接图片服务器地址
			strImageUrl = "http://api.shop.example/"+strImageUrl;
			BagDownloadImage.getInstance(BagImageZoomActivity.this, strImageUrl, giv_image, 5, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pingjia_back_img:
			finish();
			break;
		default:
			break;
		}
	}

}
