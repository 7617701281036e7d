/*
 * Takes or picks a photo, crops it and shows it, then uploads it or hands its slot back to the
 * caller. The static start methods open this screen for request 1003, with type 0 capturing and
 * type 1 picking. Each step returns as an activity result: a capture (0) or pick (1) goes to
 * cropImage, whose crop (2) or direct hand-off fills the temp crop file that is shown. With no
 * image index that file is uploaded, and UploadCallback sets the result and closes the screen.
 * Token, index and target id are kept across recreation.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.request.BaseRequestCallback;
import com.pingan.gamecenter.request.GameFileUploadRequest;
import com.pingan.gamecenter.request.GameFileUploadResponse;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.gamecenter.view.ImageHolderView;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestListenerFactory;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.Response;
import com.pingan.jkframe.util.BitmapUtil;
import com.pingan.jkframe.util.FileUtil;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

import java.io.File;
import java.io.IOException;

public class PhotoPreviewActivity extends BaseGameActivity {
	private static final String TYPE_NAME = "INT_TYPE_NAME";
	private static final String TOKEN_NAME = "STRING_TOKEN";
	private static final String IMAGE_INDEX_NAME = "IMAGE_INDEX";
	private static final String TARGET_ID_NAME = "TARGET_ID";
	
	public static void startPicking(Activity activity) {
		startPicking(activity, null);
	}
	
	public static void startPicking(Activity activity, String token) {
		startPicking(activity, -1, token);
	}

	/**
	 * Index -1, the default of the shorter overloads, means no slot, so the crop is uploaded;
	 * target id also stays -1, so the crop app is used.
	 */
	public static void startPicking(Activity activity, int index, String token) {
		Intent intent = new Intent(activity, PhotoPreviewActivity.class);
		intent.putExtra(TYPE_NAME, 1);
		intent.putExtra(TOKEN_NAME, token);
		intent.putExtra(IMAGE_INDEX_NAME, index);

		activity.startActivityForResult(intent, 1003);
	}

	/**
	 * Any target id other than -1 makes cropImage skip the crop app.
	 */
	public static void startPicking(Activity activity, int index, int targetId, String token) {
		Intent intent = new Intent(activity, PhotoPreviewActivity.class);
		intent.putExtra(TYPE_NAME, 1);
		intent.putExtra(TARGET_ID_NAME, targetId);
		intent.putExtra(TOKEN_NAME, token);
		intent.putExtra(IMAGE_INDEX_NAME, index);

		activity.startActivityForResult(intent, 1003);
	}

	public static void startCapture(Activity activity) {
		startCapture(activity, null);
	}
	
	public static void startCapture(Activity activity, String token) {
		startCapture(activity, -1, token);
	}

	public static void startCapture(Activity activity, int index, String token) {
		Intent intent = new Intent(activity, PhotoPreviewActivity.class);
		intent.putExtra(TYPE_NAME, 0);
		intent.putExtra(TOKEN_NAME, token);
		intent.putExtra(IMAGE_INDEX_NAME, index);

		activity.startActivityForResult(intent, 1003);
	}

	public static void startCapture(Activity activity, int index, int targetId, String token) {
		Intent intent = new Intent(activity, PhotoPreviewActivity.class);
		intent.putExtra(TYPE_NAME, 0);
		intent.putExtra(TARGET_ID_NAME, targetId);
		intent.putExtra(TOKEN_NAME, token);
		intent.putExtra(IMAGE_INDEX_NAME, index);

		activity.startActivityForResult(intent, 1003);
	}

	private ImageHolderView view;
	/**
	 * Camera output target; it is saved as a path so a capture result can still find it after
	 * recreation.
	 */
	private Uri photoUri;

	private String token;
	private int imageIndex = -1;
	private int targetId = -1;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		// Marked initialized first, so BaseGameActivity.initViews skips its login check for
		// this screen.
		setInitialized();
		view = new ImageHolderView(this);
		setContentView(view);

		// After recreation the camera or picker was already launched, so only the state is read
		// back and nothing is relaunched.
		if (savedInstanceState != null) {
			String uriString = savedInstanceState.getString("photoUri");

			try {
				// A pick saves no photoUri; the null path makes the File constructor throw, and
				// photoUri stays null.
				photoUri = Uri.fromFile(new File(uriString));
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			
			token = savedInstanceState.getString("userToken");
			imageIndex = savedInstanceState.getInt("imageIndex");
			targetId = savedInstanceState.getInt("targetId");
		} else {
			if (photoUri == null) {
				int type = getIntent().getIntExtra(TYPE_NAME, 0);
				token = getIntent().getStringExtra(TOKEN_NAME);
				imageIndex = getIntent().getIntExtra(IMAGE_INDEX_NAME, -1);
				targetId = getIntent().getIntExtra(TARGET_ID_NAME, -1);
				
				// Without a caller token, the logged-in user's token is used; with no user the
				// screen closes at once.
				if (token == null) {
					GameUser user = GameUserManager.INSTANCE.getUser();
					if (user == null) {
						finishWithPhotoResult();
						return;
					}
					
					token = user.getToken();
				}

				if (type == 0) {
					if (checkSdCard()) {
						photoUri = FileUtil.getUriForFile(this, new File(FileUtil.getTempDirectory() + "photo_temp"));

						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

						startActivityForResult(intent, 0);
					}
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/");

					startActivityForResult(intent, 1);
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// photoUri is saved only once set; for a gallery pick it stays null, and the rest is saved
		// all the same.
		if (photoUri != null) {
			outState.putString("photoUri", photoUri.getPath());
		}
		outState.putString("userToken", token);
		outState.putInt("imageIndex", imageIndex);
		outState.putInt("targetId", targetId);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture, pick or crop ends the screen, still returning the slot index if
		// there is one.
		if (resultCode != RESULT_OK) {
			finishWithPhotoResult();
			return;
		}

        switch (requestCode) {
            case 0:
                cropImage(photoUri);
                break;
            case 1:
                cropImage(data.getData());
                break;
            case 2:
                String path = FileUtil.getTempDirectory() + "photo_temp_crop";

                // When data comes back, its Uri is decoded and written over the temp crop file;
                // otherwise the file the crop app wrote through EXTRA_OUTPUT is used. The direct
                // hand-off from cropImage always carries data. A failed decode leaves the file as
                // it was.
                if (data != null) {
                    Bitmap bitmap = loadBitmap(data.getData(), this);
                    if (bitmap != null) {
                        LogUtil.deleteFile(path);
                        BitmapUtil.saveBitmap(bitmap, path);
                    }
                }
                view.setImage(BitmapUtil.decodeFile(path));

                UploadCallback callback = new UploadCallback(this, imageIndex);
                // Only the no-slot case uploads, using the token resolved in initContent and the
                // crop file path.
                if (imageIndex == -1) {
                    RequestManager.INSTANCE.startRequest(callback, new GameFileUploadRequest(token, path),
                            RequestListenerFactory.create(this));
                } else {
                    int uploadTargetId = targetId;
                }
                break;
        }
	}

	/**
	 * With no slot index no result is set, so the caller gets the default RESULT_CANCELED.
	 */
	private void finishWithPhotoResult() {
		if (imageIndex != -1) {
			Intent intent = new Intent();
			intent.putExtra(IMAGE_INDEX_NAME, imageIndex);
			intent.putExtra(TARGET_ID_NAME, targetId);

			setResult(RESULT_OK, intent);
		}

		finish();
	}

	/**
	 * Both error paths return the slot index and target id, as finishWithPhotoResult does, after
	 * the base callback's own handling, and then close the screen.
	 */
	private class UploadCallback extends BaseRequestCallback {
		private int imageIndex;

		public UploadCallback(BaseGameActivity activity, int imageIndex) {
			super(activity);
			this.imageIndex = imageIndex;
		}

		@Override
		public void onApiError(Request request, ApiException e) {
			super.onApiError(request, e);

			if (imageIndex != -1) {
				Intent intent = new Intent();
				intent.putExtra(IMAGE_INDEX_NAME, imageIndex);
				intent.putExtra(TARGET_ID_NAME, targetId);

				setResult(RESULT_OK, intent);
			}

			finish();
		}

		@Override
		public void onNetError(Request request, IOException e) {
			super.onNetError(request, e);

			if (imageIndex != -1) {
				Intent intent = new Intent();
				intent.putExtra(IMAGE_INDEX_NAME, imageIndex);
				intent.putExtra(TARGET_ID_NAME, targetId);

				setResult(RESULT_OK, intent);
			}

			finish();
		}

		@Override
		public void onSuccess(Request request, Response response) {
			Intent resultIntent = new Intent();
			
			// The new icon list updates the stored user and is returned under OBJ_GAME_USER inside
			// a GameUser built from it.
			if (imageIndex == -1) {
				GameFileUploadResponse uploadResponse = (GameFileUploadResponse) response;
				GameUserManager.INSTANCE.updateUserIconList(uploadResponse.getIconList());
				resultIntent.putExtra("OBJ_GAME_USER", GameUser.fakeUser(uploadResponse.getIconList()));
			} else {
				int uploadTargetId = targetId;
			}

			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}

	private void cropImage(Uri uri) {
		// Target id -1 uses the system crop activity; any other value skips cropping and runs the
		// step-2 handling directly with this Uri.
		if (targetId == -1) {
			if (checkSdCard()) {
				// Rotates the source file in place first, so the crop works on the upright photo.
				rotateSavedPhoto(uri);
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// Requests a square 300 by 300 crop, written to the temp crop file rather than
				// returned in the result.
				intent.putExtra("outputX", 300);
				intent.putExtra("outputY", 300);
				intent.putExtra("return-data", false);
				
				File crop_file = new File(FileUtil.getTempDirectory() + "photo_temp_crop");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(crop_file));

				startActivityForResult(intent, 2);
			}
		} else {
			Intent intent = new Intent();
			intent.setData(uri);
			handleActivityResult(2, RESULT_OK, intent);
		}
	}

	/**
	 * Uses the Uri's path as a file path; when no such file exists, nothing is rotated.
	 */
	private void rotateSavedPhoto(Uri photoUri) {
		File photo = new File(photoUri.getPath());
		if (photo.exists()) {
			String path = photo.getAbsolutePath();
			int rotation = readExifRotation(path);

			if (rotation > 0) {
				BitmapUtil.saveBitmap(BitmapUtil.rotate(BitmapUtil.decodeFile(path), rotation), path);
			}
		}
	}

	/**
	 * Maps the EXIF orientation to degrees, e.g. ORIENTATION_ROTATE_270 gives 270. Mirrored or
	 * undefined orientations and an unreadable file give 0, so nothing is rotated.
	 */
	private int readExifRotation(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_NORMAL:
				return 0;
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * On false, the caller skips the capture or crop launch.
	 */
	private boolean checkSdCard() {
		if (!FileUtil.isSdCardAvailable()) {
			ToastUtil.show(getApplicationContext(), StringResources.getString(StringId.error_sdcard_error));
			return false;
		}

		return true;
	}
	
	/**
	 * Any failure is logged and yields null.
	 */
	private Bitmap loadBitmap(Uri photoUri, Context con) {
		try {
			return MediaStore.Images.Media.getBitmap(con.getContentResolver(), photoUri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
