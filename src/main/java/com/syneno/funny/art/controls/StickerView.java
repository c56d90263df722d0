/*
 * One Matrix maps the sticker bitmap into view coordinates. Drawing maps the bitmap's four corners
 * through it to place the frame and icons, and hit tests either measure the distance to those
 * mapped corners or invert the matrix. A gesture picks its mode on down. MOVE applies the mode
 * only once the finger has left the touch slop, and UP acts as a tap only if it never did. The
 * delete tap removes this view from the parent layout passed in.
 */
package com.syneno.funny.art.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.syneno.funny.art.utils.DensityUtils;

/**
 * A sticker over the editor's photo. It fills its parent and draws the sticker where its matrix
 * puts it, framed, with the delete icon at the top-left corner and the done icon at the
 * bottom-right one. A drag on the sticker moves it, a drag on the done icon scales and rotates it
 * about its centre; a tap on the delete icon removes it, a tap on the done icon hides the frame and
 * icons and a tap on the sticker shows them again. Touches elsewhere pass to the views below.
 */
public class StickerView extends View {

    /**
     * Gesture modes chosen on ACTION_DOWN; CORNER means the done icon.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int CORNER = 2;
    private static final int DELETE = 3;

    private RelativeLayout parent;
    private Bitmap sticker;
    private Drawable deleteIcon;
    private Drawable doneIcon;
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Corners of the sticker on screen: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners = new float[8];
    /**
     * Whether the frame and icons are drawn; the icons can only be hit while this is true.
     */
    private boolean framed = true;
    /**
     * Makes the first fit happen only at the first non-zero size, so later resizes keep the user's
     * placement.
     */
    private boolean placed;
    /**
     * Half the icon size in px; the hit radius is 1.5 times this.
     */
    private int iconRadius;
    private int touchSlop;
    private int mode = NONE;
    private boolean moved;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public StickerView(int id, RelativeLayout parent, Context context, Bitmap sticker,
                       int deleteIconRes, int doneIconRes) {
        super(context);
        setId(id);
        this.parent = parent;
        this.sticker = sticker;
        deleteIcon = context.getResources().getDrawable(deleteIconRes);
        doneIcon = context.getResources().getDrawable(doneIconRes);
        iconRadius = DensityUtils.dpToPx(context, 14);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DensityUtils.dpToPx(context, 1.5f));
        framePaint.setColor(Color.GRAY);
    }

    /**
     * Places the sticker at the centre, at most half as wide and high as the view, on first layout.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && w > 0 && h > 0) {
            placed = true;
            // Never enlarges the sticker. For example, a 300x300 sticker in a 400x200 view gets
            // min(200/300, 100/300) = 0.333, so it becomes 100x100 at (150, 50).
            float scale = Math.min(1f, Math.min(w / 2f / sticker.getWidth(), h / 2f / sticker.getHeight()));
            matrix.postScale(scale, scale);
            matrix.postTranslate((w - sticker.getWidth() * scale) / 2, (h - sticker.getHeight() * scale) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(sticker, matrix, paint);
        if (framed) {
            mapCorners();
            for (int i = 0; i < 4; i++) {
                // j wraps from 3 back to 0, so the fourth edge closes the frame.
                int j = (i + 1) % 4;
                canvas.drawLine(corners[2 * i], corners[2 * i + 1], corners[2 * j], corners[2 * j + 1], framePaint);
            }
            // Indices 0 and 1 are the top-left corner and 4 and 5 the bottom-right corner, so the
            // icons follow those corners through rotation.
            drawIcon(canvas, deleteIcon, corners[0], corners[1]);
            drawIcon(canvas, doneIcon, corners[4], corners[5]);
        }
    }

    private void drawIcon(Canvas canvas, Drawable icon, float x, float y) {
        // The icon is a square of side 2*iconRadius centred on the corner.
        icon.setBounds((int) x - iconRadius, (int) y - iconRadius, (int) x + iconRadius, (int) y + iconRadius);
        icon.draw(canvas);
    }

    private void mapCorners() {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        // Refreshes corners from the current matrix. Both onDraw and ACTION_DOWN call this first,
        // so hit tests use the current geometry.
        matrix.mapPoints(corners, src);
    }

    private boolean onIcon(float x, float y, float cx, float cy) {
        // For example, an iconRadius of 42 px gives a hit radius of 63 px around the corner.
        return Math.hypot(x - cx, y - cy) <= iconRadius * 1.5;
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap coordinates, so a rotated or scaled sticker is
        // hit-tested as a plain rectangle.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= sticker.getWidth() && p[1] <= sticker.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapCorners();
                // Where they overlap, delete wins over done, and done wins over the sticker; the
                // icons count only while framed.
                if (framed && onIcon(x, y, corners[0], corners[1])) {
                    mode = DELETE;
                } else if (framed && onIcon(x, y, corners[4], corners[5])) {
                    mode = CORNER;
                } else if (onSticker(x, y)) {
                    mode = DRAG;
                } else {
                    mode = NONE;
                    // Returning false leaves the whole gesture to the views underneath.
                    return false;
                }
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    moved = true;
                }
                if (!moved) {
                    break;
                }
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == CORNER) {
                    // The bitmap's centre mapped to the screen. Scale and rotation both pivot
                    // there, so the centre stays where it is.
                    float[] centre = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    // The scale is the ratio of the finger's distances from the centre. For
                    // example, moving from 100 to 150 px away gives 1.5.
                    float before = (float) Math.hypot(lastX - centre[0], lastY - centre[1]);
                    float after = (float) Math.hypot(x - centre[0], y - centre[1]);
                    // Skips scaling when the last point sat exactly on the centre, which would
                    // divide by zero.
                    if (before > 0) {
                        matrix.postScale(after / before, after / before, centre[0], centre[1]);
                    }
                    // The change in the finger's angle around the centre. With y pointing down,
                    // going from 0 to 90 degrees turns the sticker 90 degrees clockwise on screen.
                    double turn = Math.atan2(y - centre[1], x - centre[0])
                            - Math.atan2(lastY - centre[1], lastX - centre[0]);
                    matrix.postRotate((float) Math.toDegrees(turn), centre[0], centre[1]);
                }
                // Updated only after the slop is crossed, so the first applied step spans the
                // whole distance from the down point.
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (mode == DELETE) {
                        // Removes this view from the parent passed to the constructor.
                        parent.removeView(this);
                    } else if (mode == CORNER) {
                        // Hides the frame and icons, which also stops the icons being hit, so a
                        // tap on the sticker is needed to bring them back.
                        framed = false;
                    } else if (mode == DRAG) {
                        framed = true;
                    }
                    invalidate();
                }
                mode = NONE;
                break;
        }
        // Returns true for every later event of a gesture that began on the sticker or an icon.
        return true;
    }
}
