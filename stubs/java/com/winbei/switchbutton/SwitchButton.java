// Stand-in for the SwitchButton widget library (com.winbei.switchbutton); not the real library.
package com.winbei.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch drawn as a rounded track (green when on, grey when off) with a white knob at
 * the matching end. A click, toggle(), toggleOn() and toggleOff() change the state and tell the
 * OnToggleChanged listener; setChecked, setToggleOn and setToggleOff change it silently.
 */
public class SwitchButton extends View implements Checkable {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int COLOR_ON = 0xff4ebb7f;
    private static final int COLOR_OFF = 0xffdadbda;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private OnToggleChanged listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void toggleOn() {
        setToggleOn();
        notifyToggle();
    }

    public void toggleOff() {
        setToggleOff();
        notifyToggle();
    }

    public void setToggleOn() {
        setChecked(true);
    }

    public void setToggleOff() {
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        on = checked;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return on;
    }

    @Override
    public void toggle() {
        setChecked(!on);
        notifyToggle();
    }

    private void notifyToggle() {
        if (listener != null) {
            listener.onToggle(on);
        }
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        paint.setColor(on ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xffffffff);
        float knob = r - h / 15;
        canvas.drawCircle(on ? w - r : r, r, knob, paint);
    }
}
