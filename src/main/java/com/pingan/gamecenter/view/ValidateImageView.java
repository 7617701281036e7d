/*
 * Shows a validation image with a spinner over it and reloads the image on tap. loadImage records
 * the requested login type, shows the spinner and asks the login service for that type to fetch an
 * image, with this view as the callback. onImageLoaded and onError act only when their type equals
 * the last requested one, so a late result for an earlier type is dropped. A matching image also
 * stores the timestamp, cookies and id that the getters return.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pingan.gamecenter.login.LoginService;
import com.pingan.gamecenter.login.LoginService.LoginCallback;
import com.pingan.gamecenter.login.LoginService.Type;
import com.pingan.gamecenter.login.LoginServiceManager;
import com.pingan.jkframe.util.DensityUtil;

/**
 *  验证码，可点击刷新验证码
 *
 */
@SuppressLint("ViewConstructor")
public class ValidateImageView extends FrameLayout implements LoginCallback {
    
	private ImageView imageView;
	/**
	 * These three fields hold the values of the last accepted image; they keep their previous
	 * values until a matching onImageLoaded arrives.
	 */
	private long timestamp;
	private String validateImageCookies;
	private String imageId;
	private ProgressBar progressBar;
	/**
	 * Null until the first loadImage call; taps do nothing before then.
	 */
	private Type loginType;

	
	public ValidateImageView(final Context context) {
		super(context);
		imageView = new ImageView(context);
		imageView.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                if (loginType != null) {
                    loadImage(loginType);
                } 
            }});
		addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout loadLayout = new LinearLayout(context);
		LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(loadLayout);
		loadLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		progressBar = new ProgressBar(context);
		// The spinner is fixed at 20dp and centered by the layout's gravity.
		loadLayout.addView(progressBar, new FrameLayout.LayoutParams(DensityUtil.dp(20), DensityUtil.dp(20)));
	}

    public String getImageId() {
        return imageId;
    }
	public long getTimestamp() {
		return timestamp;
	}

	public String getValidateImageCookies() {
		return validateImageCookies;
	}

    @Override
	public void onError(Type type) {
		// Like an image, an error for a type other than the last one requested is ignored.
		if (loginType == type) {
			progressBar.setVisibility(View.INVISIBLE);
			setBackgroundColor(Color.LTGRAY);
		}
	}

	@Override
	public void onImageLoaded(Type type, Bitmap bitmap, long timestamp, String cookies, String imageId) {
		// The background is cleared for any type, before the type check.
		setBackgroundColor(Color.TRANSPARENT);
		if (loginType == type) {
			imageView.setImageBitmap(bitmap);
			progressBar.setVisibility(View.INVISIBLE);
			this.timestamp = timestamp;
			this.validateImageCookies = cookies;
			this.imageId = imageId;
		}
	}
	
	public void loadImage(Type type){
        this.loginType = type;
        // The spinner stays visible until a callback for this same type hides it.
        progressBar.setVisibility(View.VISIBLE); 
        LoginServiceManager.INSTANCE.getLoginService(type).fetchValidateImage(this);
    }
}
