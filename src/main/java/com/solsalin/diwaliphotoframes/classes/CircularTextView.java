/*
 * Draws a text view on a filled, ringed circle. The larger of height and width becomes the
 * diameter. A stroke-colored circle fills that square, a solid-colored circle smaller by the
 * stroke width covers its middle, and the normal text is drawn on top. Both colors and the width
 * stay 0 until their setters run.
 */
package com.solsalin.diwaliphotoframes.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CircularTextView extends androidx.appcompat.widget.AppCompatTextView {
    int strokeColor;
    int solidColor;
    private float strokeWidth;

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {

        Paint background = new Paint();
        background.setColor(solidColor);
        background.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint circle = new Paint();
        circle.setColor(strokeColor);
        circle.setFlags(Paint.ANTI_ALIAS_FLAG);

        int h = this.getHeight();
        int w = this.getWidth();

        int diameter = ((h > w) ? h : w);
        int radius = diameter / 2;

        // A view 120 high and 80 wide gives diameter 120 and radius 60, and both sides are then
        // set to 120 so the view becomes square.
        setHeight(diameter);
        setWidth(diameter);

        canvas.drawCircle((float) radius, (float) radius, (float) radius, circle);
        canvas.drawCircle((float) radius, (float) radius, (float) radius-strokeWidth, background);

        super.draw(canvas);
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
    }

    public void setStrokeColor(String color) {
        strokeColor = Color.parseColor(color);
    }

    /**
     * Converts dp to pixels by screen density, so 2 dp at density 3.0 gives a 6 px ring.
     */
    public void setStrokeWidth(int dp) {
        float d = getContext().getResources().getDisplayMetrics().density;
        strokeWidth=(d*dp);
    }
}
