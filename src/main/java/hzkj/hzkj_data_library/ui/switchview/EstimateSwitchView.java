/*
 * Draws an animated toggle switch made of a rounded track, a white inner layer that scales in or
 * out, and a round knob with a shadow that slides between the off and on positions. A tap moves it
 * from a resting state (OFF or ON) into an intermediate one (OFF2 or ON2) and notifies the
 * listener; the default listener then calls toggleSwitch to land in the opposite resting state.
 * Geometry is computed per size in onSizeChanged. onDraw steps sAnim and bAnim toward zero and
 * keeps invalidating until both are done.
 */
package hzkj.hzkj_data_library.ui.switchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EstimateSwitchView extends View {

    private final Paint paint = new Paint();
    //state
    public static final int STATE_SWITCH_OFF = 1;
    /**
     * Together with OFF = 1 above, the values run OFF 1, OFF2 2, ON2 3, ON 4, so state minus
     * lastState (from -3 to 3) tells calcBTranslate which way and how far the knob travels.
     */
    public static final int STATE_SWITCH_OFF2 = 1 << 1;
    public static final int STATE_SWITCH_ON2 = 1 << 1 | 1;
    public static final int STATE_SWITCH_ON = 1 << 2;
    private int mWidth, mHeight;
    //switch body part
    private final Path sPath = new Path();
    private float sCenterX, sCenterY;
    private float sLeft, sRight, sTop, sBottom, sWidth, sHeight;
    //button part
    private final Path bPath = new Path();
    private final RectF bRectF = new RectF();
    private float bLeft, bRight, bTop, bBottom, bWidth;
    /**
     * Knob left edges for each state; bOn2LeftX sits bOffset left of the on position so the
     * stretched knob still ends at the track's right edge.
     */
    private float bOnLeftX, bOn2LeftX, bOffLeftX, bOff2LeftX, bOffset, bRadius, bStrokeWidth;
    //animation part
    private float bAnim, sAnim;
    //other
    private float sScale;
    private RadialGradient shadowGradient;
    private float shadowHeight;
    /**
     * lastState holds the value before the latest refreshState; onTouchEvent, calcBTranslate and
     * toggleSwitch compare the two.
     */
    private int state = STATE_SWITCH_OFF;
    private int lastState = state;

    /**
     * With this default, a tap completes itself: the intermediate state set in onTouchEvent is at
     * once replaced by the opposite resting state, with both animations started.
     */
    private OnStateChangedListener listener = new OnStateChangedListener() {
        @Override
        public void toggleToOn() {
            toggleSwitch(STATE_SWITCH_ON);
        }

        @Override
        public void toggleToOff() {
            toggleSwitch(STATE_SWITCH_OFF);
        }
    };

    public EstimateSwitchView(Context context) {
        this(context, null);
    }

    public EstimateSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Height always follows the measured width, whatever height spec arrives; 200 px wide
        // gives 130 px tall.
        setMeasuredDimension(w, (int) (w * 0.65f));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        sTop = 0;
        sLeft = 0;
        sRight = w;
        // The track takes the top 91% of the height; the rest, 11.7 of 130 px, becomes the
        // downward offset of the knob shadow.
        sBottom = h * .91f;
        sWidth = sRight - sLeft;
        sHeight = sBottom - sTop;
        sCenterX = (sRight + sLeft) / 2;
        sCenterY = (sBottom + sTop) / 2;
        shadowHeight = h - sBottom;

        bTop = sTop;
        bLeft = sLeft;
        bBottom = sBottom;
        // The knob is a square as tall as the track, so bWidth equals sHeight.
        bRight = sBottom;
        bWidth = bRight - bLeft;

        // For a 200 by 130 view: bWidth 118.3, radius 56.19, offset 11.24, stroke 5.915 (5% of
        // bWidth), bOnLeftX 81.7 and sScale 0.95.
        bRadius = bWidth / 2 * .95f;
        bOffset = bRadius * .2f;
        bStrokeWidth = bWidth / 2 * 2 - bRadius * 2;
        bOnLeftX = sRight - sLeft - bWidth;
        bOn2LeftX = bOnLeftX - bOffset;
        bOffLeftX = 0;
        bOff2LeftX = bOffLeftX;

        sScale = 1 - bStrokeWidth / sHeight;
        // Builds the stadium outline from the left half of one square and the right half of
        // another, each of side sBottom, joined by close().
        sPath.reset();
        RectF sRectF = new RectF(sLeft, sTop, sBottom, sBottom);
        sPath.arcTo(sRectF, 90, 180);
        sRectF.left = sRight - sBottom;
        sRectF.right = sRight;
        sPath.arcTo(sRectF, 270, 180);
        sPath.close();

        bRectF.left = bLeft;
        bRectF.right = bRight;
        // Only top and bottom set here persist, because calcBPath rewrites left and right on every
        // draw.
        bRectF.top = bTop + bStrokeWidth / 2;
        bRectF.bottom = bBottom - bStrokeWidth / 2;

        shadowGradient = new RadialGradient(bWidth / 2, bWidth / 2, bWidth / 2, 0xff000000, 0x00000000, Shader.TileMode.CLAMP);
    }

    /**
     * A left half-circle plus a right half-circle shifted right by bOffset times scale: scale 0
     * gives a circle and scale 1 a capsule 11.24 px longer in the example above.
     */
    private void calcBPath(float scale) {
        bPath.reset();
        bRectF.left = bLeft + bStrokeWidth / 2;
        bRectF.right = bRight - bStrokeWidth / 2;
        bPath.arcTo(bRectF, 90, 180);
        bRectF.left = bLeft + bOffset * scale + bStrokeWidth / 2;
        bRectF.right = bRight + bOffset * scale - bStrokeWidth / 2;
        bPath.arcTo(bRectF, 270, 180);
        bPath.close();
    }

    /**
     * Interpolates the knob's left edge from the state pair while bAnim falls from 1 to 0. For
     * example, after a tap from OFF the default listener leaves lastState OFF2 and state ON, a
     * difference of 2, so the edge moves from bOff2LeftX to bOnLeftX. Pairs not matched return 0,
     * the off position.
     */
    private float calcBTranslate(float bAnim) {
        int lastState = this.lastState;
        float bLeft;
        float offsetX;
        switch (state - lastState) {
            // A direct ON to OFF change, such as setState(false) from ON.
            case -3:
                bLeft = bOffLeftX + (bOnLeftX - bOffLeftX) * bAnim;
                break;

            case -2:
                if (state == STATE_SWITCH_OFF) {
                    offsetX = bOffLeftX;
                    bLeft = offsetX + (bOn2LeftX - offsetX) * bAnim;
                } else if (state == STATE_SWITCH_OFF2) {
                    offsetX = bOff2LeftX;
                    bLeft = offsetX + (bOnLeftX - offsetX) * bAnim;
                } else
                    bLeft = 0;
                break;

            case -1:
                if (state == STATE_SWITCH_ON2) {
                    offsetX = bOn2LeftX;
                    bLeft = offsetX + (bOnLeftX - offsetX) * bAnim;
                } else if (state == STATE_SWITCH_OFF) {
                    offsetX = bOffLeftX;
                    bLeft = offsetX + (bOff2LeftX - offsetX) * bAnim;
                } else
                    bLeft = 0;
                break;

            case 1:
                if (state == STATE_SWITCH_OFF2) {
                    offsetX = bOff2LeftX;
                    bLeft = offsetX - (offsetX - bOffLeftX) * bAnim;
                } else if (state == STATE_SWITCH_ON) {
                    offsetX = bOnLeftX;
                    bLeft = offsetX - (offsetX - bOn2LeftX) * bAnim;
                } else
                    bLeft = 0;
                break;

            case 2:
                if (state == STATE_SWITCH_ON) {
                    offsetX = bOnLeftX;
                    bLeft = offsetX - (offsetX - bOff2LeftX) * bAnim;
                } else if (state == STATE_SWITCH_ON) {
                    offsetX = bOn2LeftX;
                    bLeft = offsetX - (offsetX - bOffLeftX) * bAnim;
                } else
                    bLeft = 0;
                break;

            // A direct OFF to ON change.
            case 3:
                bLeft = bOnLeftX - (bOnLeftX - bOffLeftX) * bAnim;
                break;

            default:
                bLeft = 0;
        }
        return bLeft - bOffLeftX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);

        boolean on = state == STATE_SWITCH_ON || state == STATE_SWITCH_ON2;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(on ? 0xff428edf : 0xffe3e3e3);
        canvas.drawPath(sPath, paint);

        // Each draw lowers both animation values by 0.1, clamped at 0, and stores them back, so a
        // value set to 1 runs out after about ten frames.
        float sAnim = this.sAnim - .1f > 0 ? this.sAnim - .1f : 0;

        this.sAnim = sAnim;
        float bAnim = this.bAnim - .1f > 0 ? this.bAnim - .1f : 0;

        this.bAnim = bAnim;
        // When on, the white layer shrinks from sScale to nothing as sAnim falls, uncovering the
        // blue track; when off, it grows back to sScale, leaving a thin grey rim.
        float scale = on ? sAnim : 1 - sAnim;
        scale = sScale * scale;

        // When on and settled, this moves the scale pivot to bOnLeftX + bRadius, near the knob
        // centre, so the white layer collapses toward the knob.
        float translateD = (on ? 1 - sAnim : sAnim) * (bRadius + bOnLeftX - sCenterX);

        canvas.save();
        canvas.scale(scale, scale, sCenterX + translateD, sCenterY);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(sPath, paint);
        canvas.restore();

        canvas.save();
        canvas.translate(calcBTranslate(bAnim), shadowHeight);

        // In OFF2 and ON2 the stretch is inverted, so the knob lengthens as bAnim falls; in the
        // resting states it shrinks back to a circle.
        bAnim = state == STATE_SWITCH_ON2 || state == STATE_SWITCH_OFF2 ? 1 - bAnim : bAnim;

        calcBPath(bAnim);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff333333);
        // The shadow is the knob path filled with the radial gradient and drawn shadowHeight
        // lower; the white knob and its outline are then drawn over it at 98% size.
        paint.setShader(shadowGradient);

        canvas.drawPath(bPath, paint);
        paint.setShader(null);
        canvas.translate(0, -shadowHeight);

        canvas.scale(.98f, .98f, bWidth / 2, bWidth / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(bPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(bStrokeWidth * .5f);
        paint.setColor(on ? 0xff428edf : 0xffbfbfbf);
        canvas.drawPath(bPath, paint);

        canvas.restore();
        // The paint is shared across draws, so it is reset here; setAntiAlias at the top of onDraw
        // restores smoothing.
        paint.reset();
        if (this.sAnim > 0 || this.bAnim > 0)
            invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are handled only in a resting state and once at least one of the two animation
        // values has reached 0.
        if ((state == STATE_SWITCH_ON || state == STATE_SWITCH_OFF) && sAnim * bAnim == 0)
            switch (event.getAction()) {
                // Claiming DOWN is what makes the UP or CANCEL of the same gesture reach this
                // view.
                case MotionEvent.ACTION_DOWN:
                    return true;
                // CANCEL is treated like a release, so it toggles too. The view enters the
                // intermediate state, restarts the knob animation, then asks the listener for the
                // opposite side: toggleToOn from OFF2 and toggleToOff from ON2.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastState = state;
                    if (state == STATE_SWITCH_OFF)
                        refreshState(STATE_SWITCH_OFF2);
                    else if (state == STATE_SWITCH_ON) {
                        refreshState(STATE_SWITCH_ON2);
                    }
                    this.bAnim = 1;
                    invalidate();

                    if (listener != null)
                        if (state == STATE_SWITCH_OFF2)
                            listener.toggleToOn();
                        else if (state == STATE_SWITCH_ON2)
                            listener.toggleToOff();
            }

        return super.onTouchEvent(event);
    }

    /**
     * state is assigned only here, so lastState always holds the previous value; postInvalidate
     * lets callers on other threads use this.
     */
    private void refreshState(int newState) {
        lastState = state;
        state = newState;
        postInvalidate();
    }

    public int getState() {
        return state;
    }

    /**
     * Changes state without setting sAnim or bAnim, so unless an animation is running, the knob
     * appears at its new place on the next draw.
     */
    public void setState(boolean on) {
        refreshState(on ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
    }

    /**
     * Waits 300 ms on the view's message queue, then calls toggleSwitch(int).
     */
    public void toggleSwitch(boolean on) {
        final int wich = on ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleSwitch(wich);
            }
        }, 300);
    }

    /**
     * Ignores intermediate states. The inner layer animates only when the side changes compared
     * with lastState, for example ON requested after OFF or OFF2, while the knob animation
     * restarts every time.
     */
    public synchronized void toggleSwitch(int wich) {
        if (wich == STATE_SWITCH_ON || wich == STATE_SWITCH_OFF) {
            if (wich == STATE_SWITCH_ON && (lastState == STATE_SWITCH_OFF || lastState == STATE_SWITCH_OFF2) || (wich == STATE_SWITCH_OFF && (lastState == STATE_SWITCH_ON || lastState == STATE_SWITCH_ON2)))
                sAnim = 1;
            bAnim = 1;
            refreshState(wich);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("empty listener");
        this.listener = listener;
    }

    public interface OnStateChangedListener {

        void toggleToOn();

        void toggleToOff();
    }
}
