/*
 * Runs one shared pop-up menu for an image layer. showPopup stores the context, edit view, bitmap
 * and layer index in fields, and the button listeners read those fields later, so they act on the
 * most recent showPopup call. Layers are found as children of the CanvasHolder container at that
 * same index. The static EditView.editable flag is raised while the menu is up and cleared when it
 * closes or the layer is deleted.
 */
package com.syneno.funny.art.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.camera.libs.adcache.AdManager;
import com.camera.libs.adcache.EventTracker;
import com.syneno.funny.art.activitysandfragments.NSelfPhotoSelectPage;
import com.syneno.funny.art.base.BManageApplicaiton;
import com.syneno.funny.art.controls.EditView;
import com.syneno.funny.art.controls.LayerView;
import com.syneno.funny.art.utils.CanvasHolder;

/**
 * 图片编辑菜单：旋转、选择、删除
 *
 */
public class ImageEditMenu {

    private Context context;
    private static ImageEditMenu instance;
    private PopupWindow popup;
    /**
     * Index from the last showPopup; it is also the child index in the CanvasHolder container, the
     * request code in selectPhoto and the position id in StickerHistory.
     */
    private int selectedIndex;
    private View editView;
    private Bitmap bitmap;
    /**
     * One matrix per layer index 0 to 6, picked by selectedIndex in rotateListener; rotateImage
     * treats a null one as identity.
     */
    private Matrix rotateMatrix0;
    private Matrix rotateMatrix1;
    private Matrix rotateMatrix2;
    private Matrix rotateMatrix3;
    private Matrix rotateMatrix4;
    private Matrix rotateMatrix5;
    private Matrix rotateMatrix6;

    public static ImageEditMenu getInstance() {
        if (instance == null) {
            instance = new ImageEditMenu();
        }
        return instance;
    }

    private View.OnClickListener rotateListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Log.e("===>", "旋转图片");

            // Only indexes 0 to 6 do anything; any other index leaves the menu open and the image
            // unchanged.
            if (selectedIndex == 0) {
                rotateImage(rotateMatrix0, 0, bitmap);
            } else if (selectedIndex == 1){
                rotateImage(rotateMatrix1, 1, bitmap);
            } else if (selectedIndex == 2){
                rotateImage(rotateMatrix2, 2, bitmap);
            } else if (selectedIndex == 3){
                rotateImage(rotateMatrix3, 3, bitmap);
            } else if (selectedIndex == 4){
                rotateImage(rotateMatrix4, 4, bitmap);
            } else if (selectedIndex == 5){
                rotateImage(rotateMatrix5, 5, bitmap);
            } else if (selectedIndex == 6){
                rotateImage(rotateMatrix6, 6, bitmap);
            }

        }
    };

    //旋转图片
    private void rotateImage(Matrix matrix, int index, Bitmap bitmap) {
        //获取第几张图片
        LayerView view = (LayerView) CanvasHolder.getInstance().getContainer().getChildAt(index);

        // A null matrix becomes a new Matrix, so the result is the stored bitmap turned 90
        // degrees; a non-null matrix keeps its earlier turns and adds 90, e.g. one earlier turn
        // gives 180.
        matrix = matrix == null ? new Matrix() : matrix;
        matrix.postRotate(90);
        view.setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));

        ((EditView) editView).reset();
        // Closing the menu also clears EditView.editable through the dismiss listener.
        dismissPopup();
    }

    private View.OnClickListener selectListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismissPopup();
            // The cast needs the context passed to showPopup to be an Activity.
            selectPhoto(selectedIndex, (Activity) context);
        }
    };

    private View.OnClickListener deleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismissPopup();

            RelativeLayout layout = CanvasHolder.getInstance().getContainer();
            LayerView view = null;
            if (selectedIndex == 0) {
                view = (LayerView) layout.getChildAt(0);
            } else if (selectedIndex == 1){
                view = (LayerView) layout.getChildAt(1);
            } else if (selectedIndex == 2){
                view = (LayerView) layout.getChildAt(2);
            } else if (selectedIndex == 3){
                view = (LayerView) layout.getChildAt(3);
            } else if (selectedIndex == 4){
                view = (LayerView) layout.getChildAt(4);
            } else if (selectedIndex == 5){
                view = (LayerView) layout.getChildAt(5);
            } else if (selectedIndex == 6){
                view = (LayerView) layout.getChildAt(6);
            }

            // Clearing the bitmap empties the layer, and removeById below drops the saved entry
            // for the same index.
            view.setBitmap(null);
            EditView.editable = false;

            ((EditView) editView).reset();
            StickerHistory.getInstance().removeById(selectedIndex);  //删除图片记录
        }
    };

    private View.OnClickListener dismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismissPopup();
        }
    };

    /**
     * The layer index travels as the request code, so the activity's result handler can tell which
     * layer the picked photo is for.
     */
    public void selectPhoto(int selectedIndex, Activity activity) {

        Intent i = new Intent(activity, NSelfPhotoSelectPage.class);
        activity.startActivityForResult(i, selectedIndex);
        AdManager.getInstance().showInterstitial(BManageApplicaiton.appContext, 1, EventTracker.openCameraSource);

    }

    /**
     * Shows the menu (rotate, replace, delete, close) for the layer at index, which shows bitmap.
     */
    public void showPopup(Context context, final EditView editView, Bitmap bitmap, int index) {
        // Closing any earlier popup first keeps one menu on screen before the shared fields are
        // overwritten.
        dismissPopup();
        this.context = context;
        this.editView = editView;
        this.bitmap = bitmap;
        this.selectedIndex = index;
        // The flag is static, so every EditView sees it; invalidate redraws this one with the new
        // value.
        EditView.editable = true;
        editView.invalidate();

        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xCC000000);
        String[] labels = {"Rotate", "Replace", "Delete", "Close"};
        // Labels and listeners are matched by position, so both arrays must keep the same order
        // and length.
        View.OnClickListener[] listeners = {rotateListener, selectListener, deleteListener, dismissListener};
        for (int i = 0; i < labels.length; i++) {
            Button button = new Button(context);
            button.setText(labels[i]);
            button.setOnClickListener(listeners[i]);
            menu.addView(button);
        }
        popup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // a background lets a touch outside the menu close it
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs however the menu closes, including dismissPopup and outside touches.
                EditView.editable = false;
                editView.invalidate();
            }
        });
        popup.showAtLocation(editView, Gravity.CENTER, 0, 0);
    }

    /**
     * Nulling popup makes a second call do nothing.
     */
    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
