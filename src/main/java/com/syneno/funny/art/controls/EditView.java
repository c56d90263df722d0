/*
 * A LayerView for one slot of a layout. The photo is drawn only inside a PointPath outline, and a
 * touch that starts outside its Polygon is left to other views. The outline is stored in container
 * coordinates, so drawing and hit-testing shift by (left, top). Drag and pinch edit the inherited
 * matrix. A tap without movement hands this slot's index to ImageEditMenu. The static editable
 * flag is shared by all instances and only changes how they draw.
 */
package com.syneno.funny.art.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.syneno.funny.art.sticker.ImageEditMenu;
import com.syneno.funny.art.sticker.PointPath;
import com.syneno.funny.art.sticker.Polygon;
import com.syneno.funny.art.sticker.StickerHistory;
import com.syneno.funny.art.utils.CanvasHolder;

/**
 * A photo layer clipped to a PointPath outline. Inside the outline a drag moves the photo, a
 * two-finger pinch scales it and a tap opens ImageEditMenu for this layer.
 */
public class EditView extends LayerView {

    /**
     * True while a layer's ImageEditMenu is open; the edited layer is outlined meanwhile.
     */
    public static boolean editable;

    private PointPath path;
    private Polygon polygon;
    private int left;
    private int top;
    private int index;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float lastDistance;
    private boolean moved;

    /**
     * The outline is in the coordinates of the layers' container, where this view sits at
     * (left, top). A photo already picked for this index (StickerHistory) is shown at once.
     */
    public EditView(Context context, PointPath path, int width, int height, int left, int top, int index) {
        super(context);
        this.path = path;
        // The polygon is built once here; hit-testing uses this copy rather than the path.
        this.polygon = path.toPolygon();
        this.left = left;
        this.top = top;
        this.index = index;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(6);
        borderPaint.setColor(Color.rgb(255, 152, 0));
        // width and height are used only as the decode size. The view's own size comes from
        // layout, when onSizeChanged refits the bitmap through reset.
        setBitmap(CanvasHolder.decodeUri(context, StickerHistory.getInstance().findUriById(index), width, height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Shifts into container coordinates to clip with the path, then back, so the bitmap is
        // drawn through the matrix exactly as in LayerView.
        canvas.translate(-left, -top);
        canvas.clipPath(path);
        canvas.translate(left, top);
        super.onDraw(canvas);
        canvas.restore();
        // The border is drawn after restore, so the path clip does not cut off the outer half of
        // its stroke.
        if (editable) {
            canvas.save();
            canvas.translate(-left, -top);
            canvas.drawPath(path, borderPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The touch is converted to container coordinates for the test. Returning false
                // lets a view underneath take a touch outside this outline.
                if (!polygon.contains(x + left, y + top)) {
                    return false;
                }
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger counts as movement, so lifting it is never taken as a tap.
                moved = true;
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger that stays down goes on dragging from where it is
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Only pointers 0 and 1 are measured; any further finger is ignored.
                    float distance = distance(event);
                    // The check guards the division. For example, fingers moving from 200 to 300
                    // px apart give a scale of 1.5 about their midpoint, applied after the current
                    // matrix.
                    if (lastDistance > 0) {
                        float scale = distance / lastDistance;
                        matrix.postScale(scale, scale, (x + event.getX(1)) / 2, (y + event.getY(1)) / 2);
                    }
                    lastDistance = distance;
                    invalidate();
                } else {
                    // The slop is measured from the down point; once crossed, moved stays true for
                    // the rest of the gesture.
                    if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        // The delta runs from the last handled point, which starts at the down
                        // point. So the first step after crossing the slop also covers the
                        // distance moved inside it.
                        matrix.postTranslate(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a gesture that never crossed the slop and never had a second finger counts
                // as a tap.
                if (!moved) {
                    if (bitmap == null) {
                        // nothing to rotate or delete yet: go straight to picking a photo
                        ImageEditMenu.getInstance().selectPhoto(index, (Activity) getContext());
                    } else {
                        ImageEditMenu.getInstance().showPopup(getContext(), this, bitmap, index);
                    }
                }
                break;
        }
        // Every later event of a gesture that began inside the outline is consumed here.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
