/*
 * Builds a screen-sized poster canvas, places the photo from the launching intent (or from a
 * picker result) into a numbered slot of the shared canvas container, and lists favorite frames as
 * thumbnails in a bottom strip. onCreate must read the "index" extra, size and find the views, and
 * create mainHandler before handleIntentImages posts loadFrames. loadFrames applies the first
 * listed frame, and tapping a thumbnail replaces it. onStart loads the poster theme once. Saving
 * captures frameLayout into a bitmap, writes it in an AsyncTask, then a delayed message opens the
 * share page. Leaving with placed images first asks for confirmation, then empties StickerHistory
 * and ControlRegistry.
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
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.syneno.funny.art.model.FavoriteItem;
import com.syneno.funny.art.model.PositionedUri;
import com.syneno.funny.art.model.ResourcePaths;
import com.syneno.funny.art.model.ControlRegistry;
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
import com.syneno.funny.art.sticker.PosterLoader;
import com.syneno.funny.art.sticker.StickerHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片海报编辑页面
 */
public class CAddPosterForPhotoPage extends Activity {

    /**
     * Root of the poster; the save listener captures this view's pixels into the saved bitmap.
     */
    private FrameLayout frameLayout;
    private HorizontalScrollView frameScrollView;
    private LinearLayout decorationContainer;
    private List<ResourcePaths> frameItems;

    private List<StickerGroup> categories;
    private List<StickerItem> decorations;
    private RelativeLayout ornamentLayer;
    private RelativeLayout contentLayout;
    private LinearLayout contentMain;
    /**
     * Static fields, so every initViews call overwrites them with the buttons of the newest
     * instance of this page.
     */
    public static Button saveButton;
    public static Button backButton;
    private ImageView photoFrameImage;
    private PosterLoader backgroundLoader;
    private int themeIndex = 0;// 主题索引
    private Handler mainHandler;
    private String collageIndex;
    private LinearLayout bottomLayout;
    private int stickerCounter = 0; // 贴纸编号
    private String currentMode;
    private boolean firstStart = true;
    /**
     * Canvas size computed in initViews; it also bounds decodeUri in applyImageToSlot and is
     * passed to PosterLoader in onStart.
     */
    public static int contentWidth;
    public static int contentHeight;
    private ProgressDialog progressDialog = null;

    /**
     * Value in dp used twice: added to 116 when subtracting the bottom area from the screen
     * height, and as the top margin of each frame thumbnail.
     */
    private float topOffset = 20;
    /**
     * Main-thread handler used only for the delayed save-finished message.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Message 1500 is sent by onPostExecute with a 1500 ms delay. It dismisses the
                // progress dialog, opens the share page with savedImageUrl, finishes this page and
                // shows an interstitial.
                case 1500:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // Drops any other queued 1500 message so a second save cannot open the share
                    // page twice.
                    CAddPosterForPhotoPage.this.messageHandler.removeMessages(1500);
                    Intent intent = new Intent(CAddPosterForPhotoPage.this,
                            YSharePhotoPage.class);
                    intent.putExtra("imgurl", savedImageUrl);
                    startActivity(intent);
                    finish();
                    // The interstitial id comes from the remote config string, parsed with
                    // Integer.valueOf.
                    AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, Integer.valueOf(RemoteConfig.getFbBInter()), EventTracker.shareSource);
                    break;
            }
        }
    };

    private void initViews() {
        //计算目标尺寸
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: on a 1080 x 1920 screen where dpToPx(136) returns 408, the canvas is 1080 x
        // 1512 (116 + topOffset 20 = 136).
        contentWidth= metrics.widthPixels;
        contentHeight= metrics.heightPixels - DensityUtils.dpToPx(this, (116 + topOffset));
        frameLayout = findViewById(R.id.frame);
        // The frame, the content area and the frame image all get the same size, so a frame drawn
        // over the content lines up with it.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(contentWidth,contentHeight));
        contentMain = findViewById(R.id.content_main);
        contentMain.setLayoutParams(new FrameLayout.LayoutParams(contentWidth,contentHeight));
        ornamentLayer = findViewById(R.id.ornamentImage);
        contentLayout = findViewById(R.id.content);
        photoFrameImage = findViewById(R.id.photoframe_main);
        photoFrameImage.setLayoutParams(new LinearLayout.LayoutParams(contentWidth,contentHeight));
        saveButton = findViewById(R.id.save);
        backButton = findViewById(R.id.fanhui);
        bottomLayout = findViewById(R.id.bf_linearLayout);
    }

    // 将图片加入对应的图片数组的某个位置
    private void applyImageToSlot(Uri uri, int pos) {
        // A null uri records nothing in StickerHistory, yet the slot view below is still given
        // whatever decodeUri returns.
        if (uri != null) {
            PositionedUri positionedUri = new PositionedUri();
            positionedUri.setPosition(pos);
            positionedUri.setUri(uri);
            // Items in StickerHistory decide whether saving is allowed and whether leaving asks
            // for confirmation.
            StickerHistory.getInstance().addItem(positionedUri);
        }

        RelativeLayout layout = CanvasHolder.getInstance().getContainer();
        if (null != layout) {
            // getChildAt returns null when pos is past the last child, so a slot the container
            // lacks is skipped; a child that is not a LayerView makes the cast throw.
            LayerView child = (LayerView) layout.getChildAt(pos);
            if (null != child) {
                child.setBitmap(CanvasHolder.decodeUri(this,uri, contentWidth, contentHeight));
            }
        }
    }

    /**
     * Fills frameItems for the given type, adds one thumbnail per item to bottomLayout, and
     * applies the first item at once.
     */
    private void loadFrames(String type) {
        ActivityHelper.startTiming();
        // 这段声明的局部代码块是用来加载相框列表的
        frameItems = new ArrayList();
        // Only the "frame" type fills the list; any other type leaves it empty, so no thumbnails
        // are added and nothing is applied.
        if ("frame".equals(type)) {
            currentMode = type;
            // Favorites are loaded from FavoriteStore and narrowed by getPosterItems before being
            // copied into ResourcePaths.
            ArrayList collageList = FavoriteStore.getPosterItems(FavoriteStore.loadFavorites(this, true));
            for (int i = 0; i < collageList.size(); i++) {
                ResourcePaths thumb = new ResourcePaths();
                thumb.setName(((FavoriteItem) collageList.get(i)).getName());
                thumb.setPath(((FavoriteItem) collageList.get(i)).getPath());
                thumb.setFileName(((FavoriteItem) collageList.get(i)).getFileName());
                Log.e("lickshow",""+((FavoriteItem) collageList.get(i)).getPath());
                Log.e("lickshow",""+((FavoriteItem) collageList.get(i)).getFileName());
                // The collage whose id is the "index" extra is moved to the front, so it becomes the
                // default applied below.
                if (collageIndex.equals(((FavoriteItem) collageList.get(i)).getId()))
                    frameItems.add(0, thumb);
                else
                    frameItems.add(thumb);
            }
        }

        // Thumbnail size comes from dimension resources; one LayoutParams object, with 5 dp side
        // margins and topOffset on top, is shared by every thumbnail.
        int width = (int) (CAddPosterForPhotoPage.this.getResources().getDimension(R.dimen.compile_background_width));
        int height = (int) (CAddPosterForPhotoPage.this.getResources().getDimension(R.dimen.compile_background_height));
        LinearLayout.LayoutParams p =
                new LinearLayout.LayoutParams(width, height);
        int margin = DensityUtils.dpToPx(CAddPosterForPhotoPage.this, 5);
        int top = DensityUtils.dpToPx(CAddPosterForPhotoPage.this, topOffset);
        p.setMargins(margin, top, margin, 0);
        Log.e("lickshow","listCollageSize"+frameItems.size());
        // Ids and tags are assigned after the list is complete, so each tag equals the item's
        // index in frameItems; frameClickListener depends on that. Thumbnails come from
        // getPath, while the full image comes from getFileName.
        for (int i = 0; i < frameItems.size(); i++) {
            ImageView item = new ImageView(this);
            item.setId(i);
            item.setLayoutParams(p);
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.setImageBitmap(BitmapUtils
                    .loadBitmap(frameItems.get(i).getPath()));
            item.setOnClickListener(frameClickListener);
            item.setTag(item.getId());
            bottomLayout.addView(item);
        }

        // The first item is the requested collage when its id matched, otherwise the first
        // favorite in store order.
        if (null != frameItems && !frameItems.isEmpty()) {
            ResourcePaths thumb = frameItems.get(0);
            Bitmap bm = null;
            // A bitmap is tried only when the item reports a path; if loading yields null, the
            // current background stays as it is.
            if (thumb.hasPath()) {
                bm = BitmapUtils.loadBitmap(thumb.getFileName());
            }

            if (bm != null) {
                BitmapDrawable bd = new BitmapDrawable(bm);
                // In "background" mode the drawable fills the content area; in any other mode it
                // goes on the frame ImageView.
                if ("background".equals(currentMode)) {
                    contentMain.setBackgroundDrawable(bd);
                } else {
                    photoFrameImage.setBackgroundDrawable(bd);
                }
            }
        }
        ActivityHelper.logTiming("\u52a0\u8f7d" + type + "\u5217\u8868\u8017\u65f6\u4e3a\uff1a");
    }

    /**
     * Must run after initViews, because the three views it wires are only found there.
     */
    private void bindListeners() {
        contentLayout.setOnClickListener(contentClickListener);
        saveButton.setOnClickListener(saveClickListener);
        backButton.setOnClickListener(backClickListener);
    }

    /**
     * Indeterminate, cancelable dialog kept in progressDialog; onPostExecute and message 1500 both
     * use that field.
     */
    private void showProgress(String message) {
        progressDialog = ProgressDialog.show(CAddPosterForPhotoPage.this, null, message, true, true);
        progressDialog.setMax(100);
    }

    /**
     * Puts the intent's image into the slot named by "tycount", then queues the frame list on the
     * main thread.
     */
    private void handleIntentImages(){
        final Intent intent = getIntent();

        //遍历相机或相册图片
        int count = intent.getIntExtra("tycount", 0);
        // Example: tycount 3 puts the intent data into slot 3; a missing extra gives 0, and values
        // outside 0 to 6 place nothing.
        switch (count) {
            case 0:
                applyImageToSlot(intent.getData(), 0);
                break;
            case 1:
                applyImageToSlot(intent.getData(), 1);
                break;
            case 2:
                applyImageToSlot(intent.getData(), 2);
                break;
            case 3:
                applyImageToSlot(intent.getData(), 3);
                break;
            case 4:
                applyImageToSlot(intent.getData(), 4);
                break;
            case 5:
                applyImageToSlot(intent.getData(), 5);
                break;
            case 6:
                applyImageToSlot(intent.getData(), 6);
                break;
            default:
                break;
        }
        // Posted rather than called, so the overlay is hidden and the frames are loaded on a later
        // main-thread turn, after onCreate returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //隐藏提示框
                LoadingOverlay.hide();
                loadFrames("frame");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ActivityHelper.startTiming();
        //判断回调图片
        switch (requestCode) {
            case 0:

                if (resultCode == Activity.RESULT_OK && null != data) {
                    applyImageToSlot(data.getData(), 0);
                }
                break;
            case 1:

                if (resultCode == Activity.RESULT_OK && null != data) {
                    applyImageToSlot(data.getData(), 1);
                }
                break;
            case 2:

                if (resultCode == Activity.RESULT_OK && null != data) {
                    applyImageToSlot(data.getData(), 2);
                }
                break;
            case 3:

                if (resultCode == Activity.RESULT_OK && null != data) {
                    applyImageToSlot(data.getData(), 3);
                }
                break;
            case 4:

                if (resultCode == Activity.RESULT_OK && null != data) {
                    applyImageToSlot(data.getData(), 4);
                }
                break;
            case 5:

                if (resultCode == Activity.RESULT_OK && null != data) {
                    applyImageToSlot(data.getData(), 5);
                }
                break;
            case 6:

                if (resultCode == Activity.RESULT_OK && null != data) {
                    applyImageToSlot(data.getData(), 6);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除标题栏和设置全屏模式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_compile_poster);

        Intent intent = getIntent();
        // Needed before loadFrames, which compares frame ids (getId()) against it to pick the default.
        collageIndex = intent.getStringExtra("index");

        // Registers this page with ActivityCollector.
        ActivityCollector activityCollector = ActivityCollector.getInstance();
        activityCollector.addActivity(CAddPosterForPhotoPage.this);

        // Must exist before handleIntentImages, which posts to it.
        mainHandler = new Handler();
        initViews();
        bindListeners();
        handleIntentImages();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key this always returns true, so the system's own back handling never runs
        // here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 拦截按键，不交给系统处理
                LoadingOverlay.hide();
                ImageEditMenu.getInstance().dismissPopup();
                // With placed images, a confirm dialog appears. Confirm clears the frame, empties
                // ControlRegistry and StickerHistory, removes stickers, whitens the content and
                // finishes with a slide. Cancel leaves the page as it is.
                if (StickerHistory.getInstance().getItems().size() > 0) {
                    DialogHelper.showConfirm(this,
                            new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    photoFrameImage.setBackgroundColor(Color.TRANSPARENT);
                                    ControlRegistry.getInstance().clearControls();
                                    StickerHistory.getInstance().clear();
                                    ornamentLayer.removeAllViews();
                                    contentMain.setBackgroundColor(Color.WHITE);
                                    CAddPosterForPhotoPage.this.finish();
                                    overridePendingTransition(R.anim.left_in,R.anim.right_out);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } else {
                    CAddPosterForPhotoPage.this.finish();
                    overridePendingTransition(R.anim.left_in,R.anim.right_out);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Guarded so that onStart calls after returning from a picker do not reload the theme over
        // the user's edits.
        if (firstStart) {
            firstStart = false;
            // 首次启动时加载海报主题
            themeIndex = ((BManageApplicaiton) getApplication())
                    .getLayoutType();

            backgroundLoader = new PosterLoader(this, themeIndex,
                    contentMain, contentWidth, contentHeight);
            backgroundLoader.load();
        }
    }

    /**
     * Written on the background thread in doInBackground and read on the main thread by message
     * 1500, at least 1500 ms after onPostExecute.
     */
    private String savedImageUrl;

    /**
     * Save task run once per save tap: onPreExecute shows the progress dialog, doInBackground
     * writes the bitmap, and onPostExecute reports success and schedules message 1500.
     */
    private class savePosterToPathToServer extends AsyncTask<String, Integer, String> {
        MessageDialog loadingDialog;
        private Bitmap bitmap;

        public savePosterToPathToServer(Bitmap bitmap) {
            loadingDialog = new MessageDialog(CAddPosterForPhotoPage.this);
            this.bitmap = bitmap;
        }

        @Override
        protected String doInBackground(String... params) {
            // The path is passed through the savedImageUrl field instead of the task result, which
            // stays null.
            savedImageUrl = DensityUtils.saveBitmap(CAddPosterForPhotoPage.this, bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.setMessage(getResources().getString(R.string.str_save_success));
            progressDialog.setProgress(100);
            messageHandler.sendEmptyMessageDelayed(1500, 1500);
            // The captured bitmap is not used after saving, so it is recycled here.
            bitmap.recycle();
            System.gc();
        }

        @Override
        protected void onPreExecute() {
            showProgress(CAddPosterForPhotoPage.this.getString(R.string.picture_save));
            super.onPreExecute();
        }
    }

    /**
     * Rebuilds decorationContainer with the items of the tapped category; the tag of a category
     * view is its index in categories.
     */
    private OnClickListener categoryClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ActivityHelper.startTiming();
            int id = (Integer) v.getTag();
            decorations = categories.get(id).getItems();

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) getResources().
                    getDimension(R.dimen.decoration_small_width),
                    (int) (getResources().getDimension(R.dimen.decoration_small_height)));
            int verticalMargin = DensityUtils.dpToPx(CAddPosterForPhotoPage.this, 10);
            int horizontalMargin = DensityUtils.dpToPx(CAddPosterForPhotoPage.this, 25);
            p.setMargins(horizontalMargin, verticalMargin, horizontalMargin,
                    verticalMargin);

            ImageView item;
            int i;

            // Old thumbnails are removed first so switching categories does not append to the
            // previous list.
            decorationContainer.removeAllViews();
            for (i = 0; i < decorations.size(); i++) {
                item = new ImageView(CAddPosterForPhotoPage.this);
                item.setId(i);
                item.setLayoutParams(p);
                item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item.setImageBitmap(BitmapUtils.loadBitmap(CAddPosterForPhotoPage.this, decorations
                        .get(i).getPathInFolder(categories.get(id).getFolder())));
                item.setOnClickListener(decorationClickListener);
                // The tag equals the item's index in decorations, which decorationClickListener
                // uses to look the item up.
                item.setTag(item.getId());
                decorationContainer.addView(item);
            }

            // Scrolls the strip back to the start so the new category is shown from its first
            // item.
            frameScrollView.setScrollX(0);
            ActivityHelper.logTiming("\u88c5\u9970\u4e3b\u7c7b\u76d1\u542c\u8017\u65f6\u4e3a\uff1a");
        }
    };

    private OnClickListener decorationClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ActivityHelper.startTiming();
            LoadingOverlay.hide();
            StickerItem item = decorations.get((Integer) v.getTag());
            Bitmap bitmap = null;
            // Items that belong to a group are loaded through the context overload of loadBitmap,
            // the others from a plain path.
            if (item.hasGroup()) {
                bitmap = BitmapUtils.loadBitmap(CAddPosterForPhotoPage.this, item.getPath());
            } else {
                bitmap = BitmapUtils.loadBitmap(item.getPath());
            }

            if (bitmap != null) {
                // Each sticker gets the next counter value as its id, starting at 0, and is
                // registered in ControlRegistry before being shown on the ornament layer.
                StickerView stickerView = new StickerView(stickerCounter++,
                        ornamentLayer, CAddPosterForPhotoPage.this, bitmap,
                        R.drawable.ic_delete, R.drawable.success);

                ControlRegistry.getInstance().addControl(stickerView);
                ornamentLayer.addView(stickerView);
            }
            ActivityHelper.logTiming("\u88c5\u9970\u5b50\u7c7b\u76d1\u542c\u8017\u65f6\u4e3a\uff1a");
        }
    };

    private OnClickListener frameClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ActivityHelper.startTiming();
            // The tag is the item's index in frameItems, set in loadFrames.
            ResourcePaths thumb = frameItems.get((Integer) v.getTag());
            Bitmap bm = null;
            if (thumb.hasPath()) {
                bm = BitmapUtils.loadBitmap(thumb.getFileName());
            }

            if (bm != null) {
                BitmapDrawable bd = new BitmapDrawable(bm);

                if ("background".equals(currentMode)) {
                    contentMain.setBackgroundDrawable(bd);
                } else {
                    photoFrameImage.setBackgroundDrawable(bd);
                }
            }
            ActivityHelper.logTiming("\u8bbe\u7f6e" + currentMode + "\u56fe\u7247\u8017\u65f6\u4e3a\uff1a");
        }
    };
    /**
     * Tapping the content area only hides the loading overlay.
     */
    private OnClickListener contentClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            LoadingOverlay.hide();
        }
    };
    private OnClickListener saveClickListener = new OnClickListener() {

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            LoadingOverlay.hide();

            // With no placed image in StickerHistory, a hint dialog is shown and nothing is saved.
            if (StickerHistory.getInstance().getItems().size() == 0) {
                new MessageDialog(CAddPosterForPhotoPage.this).show(
                        getString(R.string.point_hint),
                        getString(R.string.point_value));
            } else {
                // The capture uses frameLayout's laid-out size, which initViews set to
                // contentWidth by contentHeight.
                Bitmap bmp = DensityUtils.captureView(frameLayout,frameLayout.getWidth(),frameLayout.getHeight());
                new savePosterToPathToServer(bmp).execute();
            }
        }
    };
    /**
     * Same confirm-then-clear flow as the back key, except that the loading overlay is not hidden
     * first.
     */
    private OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageEditMenu.getInstance().dismissPopup();
            if (StickerHistory.getInstance().getItems().size() > 0) {
                DialogHelper.showConfirm(CAddPosterForPhotoPage.this, new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        photoFrameImage.setBackgroundColor(Color.TRANSPARENT);
                        ControlRegistry.getInstance().clearControls();
                        StickerHistory.getInstance().clear();
                        ornamentLayer.removeAllViews();
                        contentMain.setBackgroundColor(Color.WHITE);
                        CAddPosterForPhotoPage.this.finish();
                        overridePendingTransition(R.anim.left_in,R.anim.right_out);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                CAddPosterForPhotoPage.this.finish();
                overridePendingTransition(R.anim.left_in,R.anim.right_out);
            }
        }
    };

}
