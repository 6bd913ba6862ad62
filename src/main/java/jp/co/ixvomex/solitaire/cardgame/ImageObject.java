/*
 * Draws a bitmap decoded from a drawable resource at the object's position, taking its width and
 * height from the bitmap. draw blends with partial alpha through a cached BitmapDrawable and
 * otherwise draws directly. release recycles the bitmap, after which draw does nothing.
 */
package jp.co.ixvomex.solitaire.cardgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

public class ImageObject extends UIObject {
    transient int resourceId;
    Bitmap bitmap;
    private BitmapDrawable alphaDrawable;
    public float alpha = 1.0f;
    private boolean stretchToBounds;

    /**
     * The bitmap is decoded only if the inherited view is already set; without it bitmap stays
     * null and draw returns at once.
     */
    public ImageObject(int id) {
        this.resourceId = id;
        if (view != null) {
            Context context = this.view.getContext();
            int resourceId = this.resourceId;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores no alpha channel and uses two bytes per pixel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
            if (bitmap != null) {
                this.width = bitmap.getWidth();
                this.height = bitmap.getHeight();
            }
            this.bitmap = bitmap;
        }
    }

    @Override
    public final void draw(Canvas c, Paint p) {
        if (hidden || bitmap == null) return;
        if (bitmap.isRecycled()) return;
        if (alpha != 1.0f) {
            if (alphaDrawable == null)
                this.alphaDrawable = new BitmapDrawable(bitmap);
            // Alpha is scaled to 0–255 and truncated, so 0.5 gives 127; the bounds are set on
            // every draw because left, top, width and height can change.
            alphaDrawable.setAlpha((int) (alpha * 0xff));
            alphaDrawable.setBounds((int) left, (int) top, (int) (left + width), (int) (top + height));
            alphaDrawable.draw(c);
        } else {
            // A size different from the bitmap's scales the whole bitmap into the bounds;
            // otherwise, or when stretchToBounds is set, it is drawn unscaled at left and top.
            if (!stretchToBounds && (width != bitmap.getWidth() || height != bitmap.getHeight())) {
                Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF rectF = new RectF(left, top, left + width, top + height);
                c.drawBitmap(bitmap, rect, rectF, p);
            } else {
                c.drawBitmap(bitmap, left, top, p);
            }
        }
    }

    @Override
    public final void release() {
        if (bitmap == null) return;
        bitmap.recycle();
        bitmap = null;
    }
}
