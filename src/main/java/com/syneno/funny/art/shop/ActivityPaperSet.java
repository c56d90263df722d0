/*
 * Shows one drawable and, when the set button is tapped, makes it the device wallpaper. The click
 * decodes the drawable into a Bitmap and hands it to SetWallpaperTask. The task opens a progress
 * dialog, applies the bitmap off the main thread, then writes the outcome into the dialog. The
 * canSet flag ignores further taps until the task ends, and the handler closes the dialog one
 * second later.
 */
package com.syneno.funny.art.shop;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneno.funny.art.R;

import java.io.IOException;

public class ActivityPaperSet extends AppCompatActivity {
	private ImageView imageView;
	private TextView setButton;

	/**
	 * Drawable resource id from the wallSrc extra; it is both displayed and decoded for setting.
	 */
	private int wallSrc;

	private boolean canSet = true;

	View.OnClickListener setClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// canSet is cleared here and set again only in onWallpaperApplied, so taps while a
			// task runs start no second one.
			if (canSet) {
				canSet = false;
				new SetWallpaperTask(BitmapFactory.decodeResource(getResources(),
						wallSrc)).execute();
			}

		}
	};

	ProgressDialog progressDialog;

	// Dismisses the progress dialog once the success message has been shown
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (ActivityPaperSet.this.progressDialog != null) ActivityPaperSet.this.progressDialog.dismiss();
			handler.removeMessages(1000);
		}
	};

	/**
	 * Returns true when setWallpaper succeeds and false when it throws IOException; doInBackground
	 * turns false into the failure message.
	 */
	public boolean applyWallpaper(Bitmap wallpaper) {
		try {
			setWallpaper(wallpaper);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.walldetial);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Without the extra, img1 is shown and used as the wallpaper.
		wallSrc = getIntent().getIntExtra("wallSrc", R.drawable.img1);
		getWindowManager().getDefaultDisplay();
		imageView = findViewById(R.id.iamge_detial);
		setButton = findViewById(R.id.tv_set);
		imageView.setImageResource(wallSrc);
		setButton.setOnClickListener(setClickListener);
	}

	private class SetWallpaperTask extends AsyncTask<String, Void, String> {
		private Bitmap bitmap;

		public SetWallpaperTask(Bitmap bitmap) {
			this.bitmap = bitmap;

		}

		@Override
		protected String doInBackground(String... params) {
			// Returns null on success, or the message to show when setWallpaper failed.
			return applyWallpaper(bitmap) ? null : "Set up failed";
		}

		@Override
		protected void onPreExecute() {
			showProgress("Setting");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			onWallpaperApplied(result);
		}

		protected void onWallpaperApplied(String result) {
			canSet = true;
			// showProgress assigned progressDialog in onPreExecute, so it exists by now; a null
			// result means success.
			ActivityPaperSet.this.progressDialog.setMessage(result == null ? "Set up success" : result);
			ActivityPaperSet.this.progressDialog.setProgress(100);
			// Keeps the message visible for one second; handleMessage dismisses on any
			// message and drops other pending 1000s.
			handler.sendEmptyMessageDelayed(1000, 1000);
			// The bitmap is recycled only after setWallpaper has returned, and cannot be drawn or
			// reused afterwards.
			bitmap.recycle();
			System.gc();
		}
	}

	private void showProgress(String prompt) {
		// The dialog has no title and is indeterminate and cancelable; the field is replaced on
		// each call.
		progressDialog = ProgressDialog.show(ActivityPaperSet.this, null, prompt, true, true);
		progressDialog.setMax(100);
	}

}
