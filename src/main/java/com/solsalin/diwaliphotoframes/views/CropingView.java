/*
 * Lets the user cut a freehand region out of a bitmap. Touches inside the bitmap extend a path
 * drawn as a dashed white outline, while a magnifier circle on the far side of the screen shows
 * the area around the finger at 2x. cropBitmap closes the path and masks the bitmap with it,
 * blurring the edge if feathering is on. It then trims the result to the path bounds, writes it as
 * a PNG and stores that file's path in url. resetBitmap clears the path to start over.
 */
package com.solsalin.diwaliphotoframes.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class CropingView extends View {
	/**
	 * Last touch position, used to extend the path and as the magnifier's focus.
	 */
	float touchX, touchY;
	Paint paint;
	Path path;
	String url;
	/**
	 * When true, cutting blurs the mask edge with radius 30 and widens and heightens the crop by
	 * 30 px.
	 */
	boolean feather = false;
	private boolean drawing = false;
	/**
	 * Centre of the magnifier circle, placed in the screen half away from the finger.
	 */
	private PointF center;
	private int screenWidth, screenHeight;
	private Paint fillPaint, borderPaint;
	private Shader shader;
	private Matrix matrix;
	Bitmap bitmap;

	public CropingView(Context context, Bitmap bitmap) {
		super(context);
		initPaints();
		if (this.bitmap != null) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
		// Stored as given; onDraw later replaces it with a copy scaled to the canvas.
		this.bitmap = bitmap;
	}

	private void initPaints() {
		path = new Path();
		paint = new Paint();
		paint.setAntiAlias(true);
		// Dashes of 10 px on and 10 px off for the traced outline.
		paint.setPathEffect(new DashPathEffect(new float[] { 10, 10, 10, 10 }, 0.f));
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(4);
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
		matrix = new Matrix();
		center = new PointF();
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Copies the bitmap with the path stroked on it; this is the image the magnifier samples, so
	 * the trace shows when zoomed.
	 */
	public Bitmap ChangeShader() {
		Bitmap chng = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(chng);
		c.drawBitmap(bitmap, 0, 0, null);
		c.drawPath(path, paint);
		return chng;
	}

	public Bitmap cropBitmap() {
		// Closing joins the last point to the first so the mask is a filled region.
		path.close();
		return getclip(bitmap);
	}

	public Path getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Bitmap getclip(Bitmap bitmap) {
		// The canvas is 60 px wider and taller than the bitmap, leaving room past the right and
		// bottom edges for the feathered crop's extra size.
		Bitmap clip = Bitmap.createBitmap(bitmap.getWidth() + 60, bitmap.getHeight() + 60, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(clip);
		Paint paints = new Paint();
		paints.setAntiAlias(true);
		paints.setColor(0xff424242);
		Path path1 = new Path();
		int imgwidth = 0;
		if (isFeather())

		{
			paints.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));
			imgwidth = 30;
		}
		path1.addPath(path);
		RectF r = new RectF();
		path1.close();
		path1.computeBounds(r, true);
		// The path is painted first; SRC_IN then keeps bitmap pixels only where that shape has
		// alpha, so everything outside stays transparent and a blurred edge fades out.
		canvas.drawPath(path1, paints);
		paints.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paints);
		int width = (int) Math.abs(r.left - r.right);
		int height = (int) Math.abs(r.top - r.bottom);
		// Trims to the path bounds; e.g. bounds 100..300 by 50..250 with feathering crop 230x230
		// from (100,50). Paths with zero width or a height of 5 px or less keep the whole padded
		// canvas.
		if (width > 0 && height > 5)
			clip = Bitmap.createBitmap(clip, (int) r.left, (int) r.top, width + imgwidth, height + imgwidth);
		// Every cut is also written to disk, replacing the previous file.
		saveCut(clip);
		return clip;
	}

	public boolean isFeather() {
		return feather;
	}

	public void setBitmap(Bitmap bitmap) {
	}

	public void setFeather(boolean feather) {
		this.feather = feather;
	}

	public void setPath(Path p) {
		this.path = p;
	}

	@SuppressLint({ "SimpleDateFormat", "WrongThread" })
	public void saveCut(Bitmap bitmap) {
		// Target is the fixed file cut.png in a .chitti folder at the external storage root; an
		// existing file is deleted first.
		String extr = Environment.getExternalStorageDirectory().toString();
		File mFolder = new File(extr + "/.chitti");
		if (!mFolder.exists()) {
			mFolder.mkdirs();
		}

		File f = new File(mFolder.getAbsolutePath(), "cut.png");
		if (f.exists())
			f.delete();
		try {
			FileOutputStream fos = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			// url is set only once the stream opens and compress returns; on any exception the
			// error is printed and url keeps its earlier value.
			url = f.getAbsolutePath();
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			// create a scaled bitmap
			bitmap = Bitmap.createScaledBitmap(bitmap, canvas.getWidth(), canvas.getHeight(), true);
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawPath(path, paint);
			if (drawing) {
				Bitmap changedshader = ChangeShader();

				shader = new BitmapShader(changedshader, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				matrix.reset();
				// Scale 2x about the finger, then move the finger point onto the circle centre;
				// e.g. finger (100,100) and centre (300,200) map the finger to (300,200).
				matrix.postScale(2f, 2f, touchX, touchY);
				matrix.postTranslate(center.x - touchX, center.y - touchY);
				fillPaint.setShader(shader);
				fillPaint.getShader().setLocalMatrix(matrix);
				// Ring and fill use radius screenWidth/5; the small inner circle marks the point
				// under the finger.
				canvas.drawCircle(center.x, center.y, screenWidth / 5, borderPaint);
				canvas.drawCircle(center.x, center.y, screenWidth / 5, fillPaint);
				canvas.drawCircle(center.x, center.y, screenWidth / 80, borderPaint);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		// Horizontal placement mirrors the finger; with width 1080 the centre x is 756 for a touch
		// at x 540 or less, otherwise 216.
		if (event.getX() <= screenWidth / 2) {
			center.x = (screenWidth / 5) + (screenWidth / 2);
		} else if (event.getX() > screenWidth / 2) {
			center.x = screenWidth / 5;
		}
		// The vertical split is half of three fifths of the height; with height 1920 and width
		// 1080 the threshold is 576, giving centre y 792 at or above it and 216 below.
		if (event.getY() <= (((screenHeight * 3) / 5) / 2)) {
			center.y = (((screenHeight * 3) / 5) / 2) + (screenWidth / 5);
		} else if (event.getY() > (((screenHeight * 3) / 5) / 2)) {
			center.y = screenWidth / 5;
		}
		// The action is not masked, so secondary-pointer events match no case.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only points strictly inside the bitmap count; a later down continues the existing
			// path with a straight segment instead of starting a new one.
			if (touchX < bitmap.getWidth() && touchY < bitmap.getHeight() && touchX > 0 && touchY > 0) {
				drawing = true;
				if (path.isEmpty())
					path.moveTo(touchX, touchY);

				else
					path.lineTo(touchX, touchY);
			}
			break;
		case MotionEvent.ACTION_MOVE:

			if (touchX < bitmap.getWidth() && touchY < bitmap.getHeight() && touchX > 0 && touchY > 0) {
				drawing = true;
				if (path.isEmpty())
					path.moveTo(touchX, touchY);
				path.lineTo(touchX, touchY);
			} else
				drawing = false;
			invalidate();
			break;

		case MotionEvent.ACTION_UP:
			drawing = false;
			invalidate();
			break;
		}
		return true;
	}

	public void resetBitmap() {
		// An emptied path makes the next touch start with moveTo.
		path.reset();
		invalidate();
	}
}
