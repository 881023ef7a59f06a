// Stand-in for Android Image Cropper's CropImageView: shows a bitmap under a centred crop window and returns the part inside it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    /** The crop window leaves this share of the image's width and height on each side. */
    private static final float WINDOW_INSET = 0.1f;

    private Bitmap bitmap;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(Color.argb(119, 0, 0, 0));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /**
     * The part of the bitmap inside the crop window, or null before a bitmap is set.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // The window never moves, because this view has no touch handling; the library lets the
        // user drag and resize it.
        Rect window = cropWindow();
        return Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height());
    }

    /**
     * The window in bitmap pixels, at least one pixel each way.
     */
    private Rect cropWindow() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int insetX = Math.min((int) (width * WINDOW_INSET), (width - 1) / 2);
        int insetY = Math.min((int) (height * WINDOW_INSET), (height - 1) / 2);
        return new Rect(insetX, insetY, width - insetX, height - insetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF window = new RectF(cropWindow());
        getImageMatrix().mapRect(window);
        window.offset(getPaddingLeft(), getPaddingTop());

        float w = getWidth();
        float h = getHeight();
        canvas.drawRect(0, 0, w, window.top, shadePaint);
        canvas.drawRect(0, window.bottom, w, h, shadePaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, w, window.bottom, shadePaint);
        canvas.drawRect(window, borderPaint);
    }
}
