/*
 * Shows one image full screen in a zoomable TouchImageView, taking the image address and a user
 * email from the launching intent's "pic_url" and "email" extras. When "pic_url" holds text,
 * ImageLoader fetches and displays it, passing the email along; an empty value shows a placeholder
 * background instead. A nested AsyncTask offers a separate path that downloads a bitmap over
 * HttpURLConnection off the main thread and sets it on the same view, with a progress dialog shown
 * for the duration.
 */
package com.jalrafen.hrd365.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.customui.TouchImageView;
import com.jalrafen.hrd365.imageloader.ImageLoader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FullImageActivity extends Activity {
	private static final String TAG = "FullImageActivity";
	private String imageUrl;
	private ProgressBar bar;
	private TouchImageView ivFullImageView;
	private int max = 0;
	TextView textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// hides the title bar
		setContentView(R.layout.activity_full_image);
		ivFullImageView = findViewById(R.id.fullimageView);
		bar=findViewById(R.id.fullimage_progressBar);

		try {
			WindowManager windowManager = getWindowManager();
			Point sizePoint = new Point();
			windowManager.getDefaultDisplay().getSize(sizePoint);
			int width = sizePoint.x;
		} catch (Exception e) {
			LogUtil.displayException(TAG, e);
		}
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Without the "pic_url" key nothing is loaded or set, so the view keeps whatever
				// the layout gives it; a missing "email" only yields a null user name.
				if (extras.containsKey("pic_url")) {
					String userName = extras
							.getString("email");
					String imgUrl = extras
							.getString("pic_url");
					// TextUtils.isEmpty treats both null and "" as empty, so either one falls
					// through to the placeholder.
					if( !TextUtils.isEmpty(imgUrl))
					{
						try {
							ImageLoader.getInstance(this).displayImage(imgUrl,
									ivFullImageView, userName);
						} catch (Exception e) {
							LogUtil.displayException(TAG, e);
						}

					}
					else
					{
						ivFullImageView.setBackgroundResource(R.drawable.photo_holder_detail);

					}
				}
			}
		} catch (Exception e) {
			LogUtil.displayException(TAG, e);

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}



	/**
	 * Background Async Task to Load Image by url
	 * */
	private class LoadImage extends AsyncTask<String, String, Bitmap> {
		Bitmap bitmap;
		ProgressDialog pDialog;

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the main thread in onPreExecute and dismissed in onPostExecute, so the
			// dialog spans exactly the background download.
			pDialog = new ProgressDialog(FullImageActivity.this);
			pDialog.setMessage("Loading Image ....");
			pDialog.show();
		}

		/**
		 * getting Bitmap from URL
		 * */
		@Override
		protected Bitmap doInBackground(String... args) {
			// Any failure, such as a malformed URL, a connection error or a stream that cannot be
			// read, is caught and the field is returned, which stays null; decodeStream also
			// returns null for data it cannot decode.
			try {
				URL url = new URL(args[0]);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(input);
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		/**
		 * After completing background task Dismiss the progress dialog and show
		 * the image, or a message when it could not be loaded
		 * **/
		@Override
		protected void onPostExecute(Bitmap image) {
			try {
				// A null bitmap here means the download or decode failed; in both branches the
				// dialog is dismissed, then either the image is shown or a short toast reports the
				// failure.
				if (image != null) {
					ivFullImageView.setImageBitmap(image);
					pDialog.dismiss();

				} else {
					pDialog.dismiss();
					Toast.makeText(FullImageActivity.this,
							"Image Does Not exist or Network Error",
							Toast.LENGTH_SHORT).show();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
