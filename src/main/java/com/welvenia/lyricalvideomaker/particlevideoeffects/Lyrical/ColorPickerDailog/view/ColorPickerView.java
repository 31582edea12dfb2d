/*
 * Draws a hue/saturation wheel, darkened by the current brightness, and keeps the picked colour as
 * one HSV array. Touches set hue and saturation, while setBrightness and setColor set values from
 * outside. Every path ends in colorChanged, which redraws the wheel and then moves and notifies
 * the flag view. The changed flag records whether the user has acted since creation; the dialog's
 * positive button reads it.
 */
package com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ColorPickerDailog.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.welvenia.lyricalvideomaker.particlevideoeffects.Lyrical.ColorPickerDailog.ColorChangeEvent;

/**
 * A hue/saturation wheel: the angle of the touched point gives the hue, its distance from the
 * centre the saturation; the brightness is set from outside. The flag view follows the selector.
 */
@SuppressLint("ViewConstructor")
public class ColorPickerView extends FrameLayout {

    private final float density;
    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Hue is in degrees, saturation and brightness in 0..1; the start value is white at the
     * wheel's centre.
     */
    private final float[] hsv = {0f, 0f, 1f};
    private float centreX, centreY, radius;
    private ColorPickerBaseDialog flagView;
    private boolean changed;

    public ColorPickerView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; without this call the wheel would not be drawn.
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(3 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wheel is square and at most 300 dp, and width alone decides the size, e.g. at
        // density 2 an offered 500 px gives 500, while an unspecified width gives 600.
        int max = (int) (300 * density);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        size = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? max : Math.min(size, max);
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centreX = w / 2f;
        centreY = h / 2f;
        // The 12 dp inset keeps the selector ring (8 dp plus half its 3 dp stroke) inside the view
        // at full saturation; the floor of 1 keeps the saturation division in onTouchEvent from
        // dividing by zero.
        radius = Math.max(1f, Math.min(w, h) / 2f - 12 * density);
        // Seven stops at 0, 60 ... 360 degrees; the last equals the first (red), so the sweep
        // closes without a seam.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        // SweepGradient starts at three o'clock and turns clockwise on screen, the same angle
        // atan2 gives with y pointing down, so the touched hue matches the drawn one.
        huePaint.setShader(new SweepGradient(centreX, centreY, hues, null));
        // White at the centre fading to transparent at the rim gives saturation 0 in the middle
        // and 1 at the edge.
        whitePaint.setShader(new RadialGradient(centreX, centreY, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveFlag();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centreX, centreY, radius, huePaint);
        canvas.drawCircle(centreX, centreY, radius, whitePaint);
        // A black layer with alpha (1 - brightness) x 255, e.g. brightness 0.25 gives alpha 191.
        darkPaint.setColor(Color.argb(Math.round((1f - hsv[2]) * 255), 0, 0, 0));
        canvas.drawCircle(centreX, centreY, radius, darkPaint);
        // The ring is black on light colours and white on dark ones.
        selectorPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(selectorX(), selectorY(), 8 * density, selectorPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - centreX;
        float dy = event.getY() - centreY;
        // atan2 returns -180..180 degrees; adding 360 and taking the remainder maps it to 0..360,
        // e.g. a touch straight above the centre gives -90 and then 270.
        hsv[0] = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        // Touches outside the wheel are clamped to full saturation, which keeps the selector on
        // the rim.
        hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        changed = true;
        if (getParent() != null) {
            // Keeps scrolling parents from taking over the drag until the finger lifts.
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        }
        colorChanged();
        // Returning true claims the whole gesture, so move events keep arriving.
        return true;
    }

    /**
     * Shows the flag view over the selector; it hears every colour change from now on.
     */
    public void setFlagView(ColorPickerBaseDialog flag) {
        if (flagView != null) {
            removeView(flagView);
        }
        flagView = flag;
        addView(flag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The new flag gets the current colour at once; its position is set in onLayout, after it
        // has been measured.
        flag.onColorChanged(new ColorChangeEvent(getColor()));
    }

    public void setBrightness(float brightness, boolean fromUser) {
        hsv[2] = brightness;
        // Once true it stays true; calls from code with fromUser false never clear it.
        changed |= fromUser;
        colorChanged();
    }

    /** Moves the selector to the given colour (hue, saturation and brightness). */
    public void setColor(int color) {
        // Takes the brightness from the colour too, but leaves the changed flag alone.
        Color.colorToHSV(color, hsv);
        colorChanged();
    }

    public int getColor() {
        // HSVToColor gives a fully opaque colour.
        return Color.HSVToColor(hsv);
    }

    public boolean isChanged() {
        return changed;
    }

    private float selectorX() {
        // Converts polar to screen coordinates: the angle is the hue and the distance is
        // saturation times radius.
        return centreX + (float) Math.cos(Math.toRadians(hsv[0])) * hsv[1] * radius;
    }

    private float selectorY() {
        return centreY + (float) Math.sin(Math.toRadians(hsv[0])) * hsv[1] * radius;
    }

    private void colorChanged() {
        invalidate();
        if (flagView != null) {
            moveFlag();
            flagView.onColorChanged(new ColorChangeEvent(getColor()));
        }
    }

    // The flag stands above the selector, or below it where it would leave the top edge.
    private void moveFlag() {
        if (flagView == null) {
            return;
        }
        float top = selectorY() - flagView.getHeight();
        // Centres the flag horizontally on the selector using its measured size, which is zero
        // before the first layout.
        flagView.setX(selectorX() - flagView.getWidth() / 2f);
        flagView.setY(top < 0 ? selectorY() : top);
    }
}
