/*
 * Lets the user lay sticker images over a photo inside a frame sized to the screen, then saves
 * that frame as one image. onCreate sizes the views and binds the buttons. It also puts the photo
 * Uri from the starting intent into a layer slot and posts the loading of the sticker strips,
 * while onStart builds the layer canvas once through StickerLoader. Tapping a category refills the
 * item strip, and tapping an item adds a StickerView to ornamentLayer and registers it in
 * ControlRegistry. Saving needs at least one entry in the shared StickerHistory, and back with
 * entries asks before clearing the shared singletons.
 */
package com.syneno.funny.art.activitysandfragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.camera.libs.adcache.AdManager;
import com.camera.libs.adcache.EventTracker;
import com.camera.libs.ads.RemoteConfig;
import com.syneno.funny.art.R;
import com.syneno.funny.art.base.ActivityCollector;
import com.syneno.funny.art.base.BManageApplicaiton;
import com.syneno.funny.art.model.ControlRegistry;
import com.syneno.funny.art.model.PositionedUri;
import com.syneno.funny.art.model.ResourcePaths;
import com.syneno.funny.art.model.StickerGroup;
import com.syneno.funny.art.model.StickerItem;
import com.syneno.funny.art.controls.LayerView;
import com.syneno.funny.art.controls.LoadingOverlay;
import com.syneno.funny.art.controls.MessageDialog;
import com.syneno.funny.art.controls.StickerView;
import com.syneno.funny.art.util.ActivityHelper;
import com.syneno.funny.art.utils.BitmapUtils;
import com.syneno.funny.art.utils.CanvasHolder;
import com.syneno.funny.art.utils.ConfirmCallback;
import com.syneno.funny.art.utils.DensityUtils;
import com.syneno.funny.art.utils.DialogHelper;
import com.syneno.funny.art.util.FavoriteStore;
import com.syneno.funny.art.sticker.ImageEditMenu;
import com.syneno.funny.art.sticker.StickerConfigParser;
import com.syneno.funny.art.sticker.StickerHistory;
import com.syneno.funny.art.sticker.StickerLoader;

import java.util.List;

public class BAddStickerForPhotoPage extends Activity {

	/**
	 * Sticker groups from StickerConfigParser. Thumbnail ids and tags equal positions in this
	 * list, including hidden groups, so a tapped view's tag is always a valid index here.
	 */
	private List<StickerGroup> decorationCategories;
	private List<ResourcePaths> backgroundItems;
	private ImageView photoFrame;
	/**
	 * Set in initViews. The height is the display height minus (116 + barOffset) dp; if dpToPx
	 * gives 408 px, a 1920 px display leaves 1512 px for the frame.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Extra dp reserved on top of the 116 dp in the screenHeight calculation.
	 */
	private float barOffset = 20;
	/**
	 * Id handed to each new StickerView and then incremented, so the first sticker gets 0 and the
	 * next gets 1.
	 */
	private int stickerCounter = 0;
	/**
	 * onStart runs every time the activity comes back to the foreground; this flag limits canvas
	 * building to the first call.
	 */
	private boolean firstStart = true;

	/**
	 * Written by SaveImageTask on its background thread and read by messageHandler when it opens
	 * the share page.
	 */
	private String imageUrl;
	private String layerType;
	/**
	 * Thumbnail id taken from the "index" extra. loadDecorations calls equals on it, so the extra
	 * must be present whenever a visible group exists.
	 */
	private String startIndex;

	private Handler handler;
	private HorizontalScrollView scrollView;
	private List<StickerItem> currentItems;
	private StickerLoader canvasInitializer;

	/**
	 * Read from the application in onStart and passed to StickerLoader.
	 */
	private int layoutType = 0;
	private LinearLayout smallDecorationLayout;
	private LinearLayout bigDecorationLayout;
	private LinearLayout contentMainLayout;
	private RelativeLayout contentLayout;
	private RelativeLayout ornamentLayer;
	private FrameLayout frameLayout;
	private ProgressDialog progressDialog = null;
	private Button removeButton;
	public static Button saveButton;
	public static Button backButton;

	/**
	 * Must run after setContentView. The frame, content area and photo frame all get the same
	 * screenWidth x screenHeight size, so the captured frame lines up with the layers.
	 */
	private void initViews() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels
				- DensityUtils.dpToPx(this, 116 + barOffset);

		frameLayout = findViewById(R.id.frame);
		frameLayout
				.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
						screenHeight));

		contentMainLayout = findViewById(R.id.content_main);
		contentMainLayout.setLayoutParams(new FrameLayout.LayoutParams(
				screenWidth, screenHeight));

		ornamentLayer = findViewById(R.id.ornamentImage);
		contentLayout = findViewById(R.id.content);

		photoFrame = findViewById(R.id.photoframe_main);
		photoFrame.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				screenHeight));

		removeButton = findViewById(R.id.remove);
		saveButton = findViewById(R.id.save);
		backButton = findViewById(R.id.fanhui);

		scrollView = findViewById(R.id.scroll);
		smallDecorationLayout = findViewById(R.id.ornament_linearLayout1);
		bigDecorationLayout = findViewById(R.id.ornament_linearLayout2);
	}

	/**
	 * Records the Uri with its slot index in StickerHistory, whose size gates saving and the back
	 * confirmation, and then shows the decoded image, scaled to screen size, in the LayerView at
	 * that child index. A null Uri is not recorded but still reaches the display step.
	 */
	private void addLayerImage(Uri uri, int index) {
		if (uri != null) {
			PositionedUri positionedUri = new PositionedUri();
			positionedUri.setPosition(index);
			positionedUri.setUri(uri);

			StickerHistory.getInstance().addItem(positionedUri);
		}
		
		// If no container is held yet, or it has no child at this index, the Uri stays recorded
		// but no bitmap is shown.
		RelativeLayout layout = CanvasHolder.getInstance().getContainer();

		if (layout != null) {
			LayerView child = (LayerView) layout.getChildAt(index);

			if (child != null) {
				child.setBitmap(CanvasHolder.decodeUri(this, uri,
						screenWidth, screenHeight));
			}
		}
	}

	/**
	 * The tag is an index into decorationCategories. The listener replaces currentItems with that
	 * group's items and rebuilds the small strip, so later item taps refer to the new group.
	 */
	private View.OnClickListener categoryClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			ActivityHelper.startTiming();
			int index = (Integer) v.getTag();
			currentItems = decorationCategories.get(index).getItems();

			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					(int) getResources().getDimension(
							R.dimen.decoration_small_width),
					(int) getResources().getDimension(
							R.dimen.decoration_small_height));
			// Margins are 10 dp above and below and 25 dp at the sides, matching the first fill in
			// loadDecorations.
			int bottom = DensityUtils.dpToPx(BAddStickerForPhotoPage.this, 10);
			int side = DensityUtils.dpToPx(BAddStickerForPhotoPage.this, 25);
			linearLayoutParams.setMargins(side, bottom, side, bottom);

			// Without this, thumbnails from the previous category would stay in the strip.
			smallDecorationLayout.removeAllViews();

			for (int i = 0; i < currentItems.size(); i++) {
				ImageView imageView = new ImageView(
						BAddStickerForPhotoPage.this);
				imageView.setId(i);
				imageView.setLayoutParams(linearLayoutParams);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				imageView.setImageBitmap(BitmapUtils.loadBitmap(
						BAddStickerForPhotoPage.this,
						currentItems.get(i).getPathInFolder(
								decorationCategories.get(index).getFolder())));

				imageView.setOnClickListener(itemClickListener);
				// The tag equals the loop position i, which itemClickListener uses to index
				// currentItems.
				imageView.setTag(imageView.getId());
				smallDecorationLayout.addView(imageView);
			}

			// Starts the new list at its left edge instead of the old scroll offset.
			scrollView.setScrollX(0);
			ActivityHelper.logTiming("装饰主类监听耗时为：");
		}
	};
	/**
	 * Items with a group are loaded through the context overload of loadBitmap, and the rest by
	 * path alone. If loading gives null, no sticker is added and stickerCounter is not advanced.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			ActivityHelper.startTiming();
			LoadingOverlay.hide();

			int index = (Integer) v.getTag();
			StickerItem info = currentItems.get(index);
			Bitmap bitmap;
			if (info.hasGroup()) {
				bitmap = BitmapUtils.loadBitmap(BAddStickerForPhotoPage.this,
						info.getPath());
			} else {
				bitmap = BitmapUtils.loadBitmap(info.getPath());
			}

			if (bitmap != null) {
				StickerView imageView = new StickerView(stickerCounter++,
						ornamentLayer, BAddStickerForPhotoPage.this, bitmap,
						R.drawable.ic_delete, R.drawable.success);

				// Registration lets the remove and back handlers clear every placed sticker at
				// once.
				ControlRegistry.getInstance().addControl(imageView);
				ornamentLayer.addView(imageView);
			}

			ActivityHelper.logTiming("装饰子类监听耗时为：");
		}
	};
	private View.OnClickListener backgroundClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			ActivityHelper.startTiming();

			int index = (Integer) v.getTag();
			ResourcePaths info = backgroundItems.get(index);
			Bitmap bitmap;

			if (info.hasPath()) {
				bitmap = BitmapUtils.loadBitmap(BAddStickerForPhotoPage.this,
						info.getPath());
			} else {
				bitmap = BitmapUtils.loadBitmap(info.getPath());
			}

			if (bitmap != null) {
				BitmapDrawable backgroundDrawable = new BitmapDrawable(bitmap);

				if ("background".equals(layerType)) {
					contentMainLayout.setBackgroundDrawable(backgroundDrawable);
				} else {
					photoFrame.setBackgroundDrawable(backgroundDrawable);
				}
			}

			ActivityHelper.logTiming("设置" + layerType + "图片耗时为：");
		}
	};

	/**
	 * A tap on the content area only hides the loading overlay.
	 */
	private View.OnClickListener contentClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			LoadingOverlay.hide();
		}
	};

	private View.OnClickListener removeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Unlike back-confirm, this keeps StickerHistory, so saving stays possible
			// afterwards.
			photoFrame.setBackgroundColor(Color.TRANSPARENT);
			// Clears the sticker controls and their views, and resets the backgrounds to a
			// transparent photo frame and a white content area.
			ControlRegistry.getInstance().clearControls();
			ornamentLayer.removeAllViews();
			contentMainLayout.setBackgroundColor(Color.WHITE);
		}
	};

	/**
	 * Shows an indeterminate, cancelable dialog and keeps it in progressDialog, so onSaveSuccess
	 * can update it and messageHandler can dismiss it.
	 */
	private void showProgress(String message) {
		progressDialog = ProgressDialog.show(BAddStickerForPhotoPage.this, null,
				message, true, true);
	}

	/**
	 * An empty StickerHistory means no photo was placed, so a hint dialog is shown instead.
	 * Otherwise the frame is captured here on the main thread at its current size, and only the
	 * file write goes to the background task.
	 */
	private View.OnClickListener saveClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			LoadingOverlay.hide();
			int count = StickerHistory.getInstance().getItems().size();
			if(count==0){
				new MessageDialog(BAddStickerForPhotoPage.this).show(
					getString(R.string.point_hint),
					getString(R.string.point_value));
			}
			else{
				Bitmap bitmap = DensityUtils.captureView(frameLayout,
					frameLayout.getWidth(), frameLayout.getHeight());
				new SaveImageTask(bitmap).execute();
			}
			
		}
	};

	/**
	 * The call order is onPreExecute, which shows progress, then doInBackground, which writes the
	 * file and stores its path in imageUrl, then onPostExecute. The result string is always null
	 * because doInBackground returns null.
	 */
	private class SaveImageTask extends AsyncTask<String, String, String> {
		private Bitmap bitmap;
		MessageDialog loadingDialog = new MessageDialog(BAddStickerForPhotoPage.this);

		public SaveImageTask(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		protected String doInBackground(String... params) {
			imageUrl = DensityUtils.saveBitmap(BAddStickerForPhotoPage.this, bitmap);
			return null;
		}

		@Override
		protected void onPreExecute() {
			showProgress(getString(R.string.picture_save));
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			onSaveSuccess(result);
		}

		/**
		 * Schedules message 1500 to arrive after 1500 ms, which matches the case in
		 * messageHandler. The captured bitmap is recycled once its file is written.
		 */
		protected void onSaveSuccess(String result) {

			progressDialog.setMessage(getResources().getString(R.string.str_save_success));
			progressDialog.setProgress(100);
			// opens the share page after a short delay
			messageHandler.sendEmptyMessageDelayed(1500, 1500);
			bitmap.recycle();
			System.gc();
		}

	}

	/**
	 * Depends on initViews having set the view fields first.
	 */
	private void bindListeners() {
		contentLayout.setOnClickListener(contentClickListener);
		removeButton.setOnClickListener(removeClickListener);
		saveButton.setOnClickListener(saveClickListener);
		backButton.setOnClickListener(backClickListener);
	}

	/**
	 * The big strip shows only groups whose thumbnail id is in the favorites list or one of the
	 * four built-in ids. A group matching startIndex is placed first and selected, and the small
	 * strip is then filled with the selected group's items.
	 */
	private void loadDecorations() {
		ActivityHelper.startTiming();
		int bottom = DensityUtils.dpToPx(this, 10);
		int side = DensityUtils.dpToPx(this, 23);

		decorationCategories = StickerConfigParser.loadStickers(getApplicationContext());

		List<String> visibleGroups = FavoriteStore
				.getStickerIds(FavoriteStore.loadFavorites(this, true));

		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				(int) getResources().getDimension(R.dimen.decoration_big_width),
				(int) getResources().getDimension(R.dimen.decoration_big_height));
		linearLayoutParams.setMargins(side, bottom, side, bottom);

		// built-in groups are always shown
		visibleGroups.add("001");
		visibleGroups.add("002");
		visibleGroups.add("003");
		visibleGroups.add("004");

		// If no visible group matches startIndex, index 0 stays selected even when group 0 is not
		// shown. The list must be non-empty for get(selectedIndex).
		int selectedIndex = 0;
		for (int i = 0; i < decorationCategories.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setId(i);
			imageView.setLayoutParams(linearLayoutParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			imageView.setImageBitmap(BitmapUtils.loadBitmap(this,
					decorationCategories.get(i).getPath()));
			imageView.setOnClickListener(categoryClickListener);
			imageView.setTag(imageView.getId());

			if (visibleGroups.contains(decorationCategories.get(i).getThumbnail())) {
				// Each match is inserted at position 0 and overwrites selectedIndex, so with
				// several matches the last one ends up first and selected.
				if (startIndex.equals(decorationCategories.get(i).getThumbnail())) {
					bigDecorationLayout.addView(imageView, 0);
					selectedIndex = i;
				} else {
					bigDecorationLayout.addView(imageView);
				}
			}
		}

		currentItems = decorationCategories.get(selectedIndex).getItems();
		LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(
				(int) getResources().getDimension(
						R.dimen.decoration_small_width),
				(int) getResources().getDimension(
						R.dimen.decoration_small_height));
		// The small thumbnails use 25 dp side margins instead of the 23 dp used for the big strip.
		side = DensityUtils.dpToPx(this, 25);
		linearLayoutParams1.setMargins(side, bottom, side, bottom);

		for (int i = 0; i < currentItems.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setId(i);
			imageView.setLayoutParams(linearLayoutParams1);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			imageView.setImageBitmap(BitmapUtils.loadBitmap(this,
					currentItems.get(i).getPathInFolder(
							decorationCategories.get(selectedIndex).getFolder())));
			imageView.setOnClickListener(itemClickListener);
			imageView.setTag(imageView.getId());
			smallDecorationLayout.addView(imageView);
		}
		ActivityHelper.logTiming("加载上下装饰列表耗时为：");
	}

	/**
	 * The "tycount" extra, which is 0 when absent, picks slot 0 to 6 for the intent's data Uri;
	 * any other value adds nothing. loadDecorations is posted, so it runs on a later main-thread
	 * turn after onCreate has finished.
	 */
	private void handleIncomingIntent() {
		Intent intent = getIntent();
		Uri uri = null;
		
			int count = intent.getIntExtra("tycount", 0);
			switch (count) {
			case 0:
				uri = intent.getData();
				addLayerImage(uri, 0);
				break;
			case 1:
				uri = intent.getData();
				addLayerImage(uri, 1);
				break;
			case 2:
				uri = intent.getData();
				addLayerImage(uri, 2);
				break;
			case 3:
				uri = intent.getData();
				addLayerImage(uri, 3);
				break;
			case 4:
				uri = intent.getData();
				addLayerImage(uri, 4);
				break;
			case 5:
				uri = intent.getData();
				addLayerImage(uri, 5);
				break;
			case 6:
				uri = intent.getData();
				addLayerImage(uri, 6);
				break;
			default:
				break;
			}
		

		handler.post(new Runnable() {
			public void run() {
				LoadingOverlay.hide();
				loadDecorations();
			}
		});
	}

	/**
	 * Dismisses the edit popup first. With recorded images, the user must confirm, and cancelling
	 * leaves everything in place; with none, the page closes at once.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			ImageEditMenu.getInstance().dismissPopup();

			int count = StickerHistory.getInstance().getItems().size();

			if (count > 0) {
				DialogHelper.showConfirm(BAddStickerForPhotoPage.this,
						new ConfirmCallback() {

							@Override
							public void onConfirm() {

								// Unlike the remove button, this also clears StickerHistory before
								// finishing.
								photoFrame.setBackgroundColor(Color.TRANSPARENT);
								ControlRegistry.getInstance().clearControls();
								StickerHistory.getInstance().clear();
								ornamentLayer.removeAllViews();
								contentMainLayout.setBackgroundColor(Color.WHITE);
								finish();

								// Called right after finish so that closing uses the left-in and
								// right-out slide.
								overridePendingTransition(R.anim.left_in,
										R.anim.right_out);
							}

							@Override
							public void onCancel() {
							}
						});
			} else {
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		}
	};

	/**
	 * The order matters: startIndex is read before the posted loadDecorations, handler exists
	 * before handleIncomingIntent posts to it, and initViews sets the fields that bindListeners
	 * uses.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window.FEATURE_NO_TITLE has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_compile_sticks);
		startIndex = getIntent().getStringExtra("index");

		// Registers this page with the shared ActivityCollector.
		ActivityCollector.getInstance().addActivity(this);
		handler = new Handler();
		initViews();
		bindListeners();
		handleIncomingIntent();
	}

	/**
	 * Back mirrors backClickListener and also hides the loading overlay; returning true consumes
	 * the key. All other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			LoadingOverlay.hide();
			ImageEditMenu.getInstance().dismissPopup();
			int count = StickerHistory.getInstance().getItems().size();
			if (count > 0) {
				DialogHelper.showConfirm(this, new ConfirmCallback() {

					@Override
					public void onConfirm() {

						photoFrame.setBackgroundColor(Color.TRANSPARENT);
						ControlRegistry.getInstance().clearControls();
						StickerHistory.getInstance().clear();
						ornamentLayer.removeAllViews();
						contentMainLayout.setBackgroundColor(Color.WHITE);
						finish();

						overridePendingTransition(R.anim.left_in,
								R.anim.right_out);
					}

					@Override
					public void onCancel() {
					}
				});
			} else {
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	/**
	 * The request code 0 to 6 is used directly as the layer slot. Only RESULT_OK with a non-null
	 * intent is used, and a null Uri inside it is still not recorded by addLayerImage.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Uri uri = null;
		ActivityHelper.startTiming();
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK && null != data) {
				uri = data.getData();
				addLayerImage(uri, 0);
			}
			break;
		case 1:
			if (resultCode == RESULT_OK && null != data) {
				uri = data.getData();
				addLayerImage(uri, 1);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK && null != data) {
				uri = data.getData();
				addLayerImage(uri, 2);
			}
			break;
		case 3:
			if (resultCode == RESULT_OK && null != data) {
				uri = data.getData();
				addLayerImage(uri, 3);
			}
			break;
		case 4:
			if (resultCode == RESULT_OK && null != data) {
				uri = data.getData();
				addLayerImage(uri, 4);
			}
			break;
		case 5:
			if (resultCode == RESULT_OK && null != data) {
				uri = data.getData();
				addLayerImage(uri, 5);
			}
			break;
		case 6:
			if (resultCode == RESULT_OK && null != data) {
				uri = data.getData();
				addLayerImage(uri, 6);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Created on the main thread with the default constructor, so messages are handled there. On
	 * what 1500, it dismisses the progress dialog and drops any duplicate pending messages. It
	 * then opens YSharePhotoPage with the saved path, finishes this page and requests an
	 * interstitial. The interstitial id is parsed with Integer.valueOf, so RemoteConfig must
	 * supply a numeric string.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1500:
	
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				messageHandler.removeMessages(1500);
				Intent intent = new Intent(BAddStickerForPhotoPage.this,
						YSharePhotoPage.class);
				intent.putExtra("imgurl", imageUrl);
				startActivity(intent);
				finish();
				AdManager
					.getInstance()
					.showInterstitial(
							BManageApplicaiton.appContext,
							Integer.valueOf(RemoteConfig
									.getFbBInter()),
							EventTracker.shareSource);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * On the first start only, StickerLoader builds the layer canvas inside contentMainLayout,
	 * using the layout type from the application and the sizes computed in initViews.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (firstStart) {
			firstStart = false;
			BManageApplicaiton app = (BManageApplicaiton) getApplication();
			layoutType = app.getLayoutType();

			canvasInitializer = new StickerLoader(this, layoutType,
					contentMainLayout, screenWidth, screenHeight);
			canvasInitializer.load();
		}
	}
}
