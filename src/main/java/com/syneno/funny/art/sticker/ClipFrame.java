/*
 * Builds one editable region that fills the whole container: a rectangle path from (0,0) to
 * (width,height), drawn through the Path calls and also recorded as corner points for hit testing.
 * The path goes into an EditView sized to the container. The container is then registered with
 * CanvasHolder, where the image menu looks up layers by child index.
 */
package com.syneno.funny.art.sticker;

import android.content.Context;
import android.graphics.Point;
import android.widget.RelativeLayout;

import com.syneno.funny.art.controls.EditView;
import com.syneno.funny.art.utils.CanvasHolder;

/**
 * 铺满
 *
 */
public class ClipFrame {

    private Context context;
    private RelativeLayout container;
    private int width;
    private int height;

    public ClipFrame(Context context, RelativeLayout container, int width, int height) {
        this.context = context;
        this.container = container;
        this.width = width;
        this.height = height;
    }

    public void build(){
        PointPath path = new PointPath();
        path.moveTo(0, 0);
        path.addPoint(new Point(0, 0));
        path.lineTo(width, 0);
        path.addPoint(new Point(width, 0));
        path.lineTo(width, height);
        path.addPoint(new Point(width, height));
        path.lineTo(0, height);
        path.addPoint(new Point(0, height));
        path.close();

        EditView edit = new EditView(context, path, width, height, 0, 0, 0);
        container.addView(edit, new RelativeLayout.LayoutParams(width, height));
        CanvasHolder.getInstance().setContainer(container);
    }
}
