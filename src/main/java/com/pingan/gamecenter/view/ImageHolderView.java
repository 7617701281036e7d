/*
 * Shows one bitmap centred in a pay view. A vertical inner layout with centre gravity holds an
 * ImageView that scales the image with FIT_CENTER, which keeps its aspect ratio inside the view's
 * bounds.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.pingan.jkframe.util.DensityUtil;

@SuppressLint("ViewConstructor")
public class ImageHolderView extends BasePayView {
	
	private ImageView imageView;

	public ImageHolderView(Context context) {
		super(context);
		initLayout(context);
	}

	public void initLayout(Context context) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(DensityUtil.defaultLayoutParams);
		params.gravity = Gravity.CENTER;
		layout.setLayoutParams(params);
		this.addView(layout);
		imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setLayoutParams(DensityUtil.defaultLayoutParams);
		layout.addView(imageView);
	}
	
	/**
	 * Replaces the shown image; the ImageView is created in the constructor, so this works any
	 * time after construction.
	 */
	public void setImage(Bitmap bitmap){
		imageView.setImageBitmap(bitmap);
	}
}
