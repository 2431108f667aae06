/*
 * Speed dial view that turns a speed into a needle rotation (setSpeed) and a touch line into a
 * speed (pointNeedleAt), turning a needle image and writing the whole-number speed to a text view.
 * init binds the child views, records the view center and attaches one of two listeners, so it
 * must run after layout and before setSpeed or setMode, which dereference those views. mode,
 * speedOffset, maxSpeed and toast are static, so every instance shares the unit and the visible
 * toast.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.general.SignInManager;

/**
 * Dial spanning 214 degrees, from 20 to 180 km/h or from 10 to 110 mph; setSpeed and pointNeedleAt
 * both move the needle and update the speed text.
 */
public class ZmSpeedometer extends FrameLayout {

    //-----------------------------------------------------------------
    //---------------------class constants-----------------------------
    //-----------------------------------------------------------------

    public static final int MODE_KMH = 0;
    public static final int MODE_MPH = 1;

    /**
     * The spans are 160 km/h and 100 mph; pointNeedleAt writes those spans as literals, so
     * changing these bounds means changing them there too.
     */
    private static final int SPEED_0_KMH = 20;
    private static final int SPEED_MAX_KMH = 180;
    private static final int SPEED_0_MPH = 10;
    private static final int SPEED_MAX_MPH = 110;
    /**
     * ANGLE_MAX is the sweep from lowest to highest speed; needle rotation 0 points ANGLE_MIN
     * degrees past the lowest speed, so the lowest speed sits at rotation -17 and the highest at
     * 197, drawn as -163.
     */
    private static final float ANGLE_MIN = 17;
    private static final float ANGLE_MAX = 214;

    //--------------------------------------------------------------------
    //---------------------attributes-------------------------------------
    //--------------------------------------------------------------------

    public static int mode = MODE_KMH;

    private boolean active = false;

    /**
     * Static and written only by setMode, so switching units on one instance switches all; the
     * speed formulas read the constants instead.
     */
    static int speedOffset = SPEED_0_KMH;
    static int maxSpeed = SPEED_MAX_KMH;

    private int needleColor;
    private ImageView needle;
    private RelativeLayout kmhLayout;
    private RelativeLayout mphLayout;
    private SignInManager settings;

    private int viewWidth; // the width of this view
    private int viewHeight; // the height of this view
    /**
     * Halves of the size read in init, truncated by integer division first (301 px gives 150);
     * before layout the size is 0, putting the center at the top-left corner.
     */
    float centerX, centerY;

    float speed;
    static int delay = 500;

    static Toast toast;
    TextView speedText;

    //------------------------------------------------------------------
    //----------------------Constructor---------------------------------
    //------------------------------------------------------------------

    public ZmSpeedometer(Context context) {
        super(context);
    }

    public ZmSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmSpeedometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //-------------------------------------------------------------------
    //--------------------------methods----------------------------------

    private final OnClickListener clickListener = new SpeedometerSettingListener(this);

    /**
     * Both listeners exist from construction; each init call attaches one of them, chosen by
     * SignInManager.isTrialExpired.
     */
    private final OnTouchListener touchListener = new SpeedometerTouchListener(this);

    // Moves the needle to the angle of the line from (x1, y1) to (x2, y2) and shows the matching speed
    static void pointNeedleAt(ZmSpeedometer speedometer, float x1, float y1, float x2, float y2) {
        // atan2 gives the line's direction in degrees from -180 to 180; where (x1, y1) lies
        // relative to the center decides clamping and wrapping.
        double angle = Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        int quadrant;
        if (x1 <= speedometer.centerX && y1 <= speedometer.centerY) {
            quadrant = 1;
        } else if (x1 <= speedometer.centerX && y1 >= speedometer.centerY) {
            quadrant = 2;
            // Below-left angles are held at -17 or above so position never drops under 0: -30
            // becomes -17, the lowest speed.
            angle = angle <= -ANGLE_MIN ? -ANGLE_MIN : angle;
        } else if (x1 >= speedometer.centerX && y1 <= speedometer.centerY) {
            quadrant = 3;
        } else if (x1 >= speedometer.centerX && y1 >= speedometer.centerY) {
            quadrant = 4;
            // Below-right angles are held at -163 or below: -100 becomes -163, position 214, which
            // is 180 km/h.
            angle = angle >= -163.0 ? -163.0 : angle;
        } else {
            quadrant = 1;
        }
        float needleAngle = (float) angle;
        float position;
        // Position is degrees along the dial from the lowest speed, ANGLE_MIN + angle, except that
        // a negative below-right angle wraps by 360: -170 gives 207.
        if (quadrant == 4 && needleAngle < 0.0F) {
            position = 360.0F - needleAngle * -1.0F + ANGLE_MIN;
        } else if (quadrant == 2 && needleAngle < 0.0F) {
            position = ANGLE_MIN - needleAngle * -1.0F;
        } else {
            position = ANGLE_MIN + needleAngle;
        }
        if (mode == MODE_KMH) {
            // Truncation happens twice: position 107 gives 17120 / 214 = 80, so 100 km/h; position
            // 207 gives 154.77, so 174 km/h.
            speedometer.speed = (int) ((int) (position * 160.0F) / ANGLE_MAX) + SPEED_0_KMH;
        } else {
            speedometer.speed = (int) ((int) (position * 100.0F) / ANGLE_MAX) + SPEED_0_MPH;
        }
        speedometer.speedText.setText(String.valueOf((int) speedometer.speed));
        // The clamped angle equals position minus ANGLE_MIN modulo 360, the same rotation setSpeed
        // would use.
        speedometer.rotateNeedle((float) angle);
    }

    // Replaces any toast still on screen with a new one
    static void showToast(ZmSpeedometer speedometer, String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(speedometer.getContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * With null settings nothing is bound, and later setSpeed or setMode calls fail on null views.
     */
    public final void init(SignInManager settings) {
        if (settings != null) {
            active = false;

            this.settings = settings;

            kmhLayout = (RelativeLayout) this.findViewById(R.id.rlSpeedometerKmh);
            mphLayout = (RelativeLayout) this.findViewById(R.id.rlSpeedometerMph);

            needleColor = this.getContext().getResources().getColor(R.color.black);
            needle = (ImageView) this.findViewById(R.id.ivSpeedometerNiddle);
            speedText = (TextView) this.findViewById(R.id.etSpeed);
            speedText.setOnClickListener(new SpeedPickerClickListener(this));

            viewWidth = this.getWidth();
            viewHeight = this.getHeight();
            centerX = viewWidth / 2;
            centerY = viewHeight / 2;

            if (SignInManager.isTrialExpired()) {
                this.setOnClickListener(clickListener);
            } else {
                this.setOnTouchListener(touchListener);
            }
        }
    }

    public final void setSpeed(final float speed) {
        // Maps speed linearly onto 0 to 214 degrees: 100 km/h gives 80 * 214 / 160 = 107. Speeds
        // outside the range are not clamped and land past the dial ends.
        float value = (mode == MODE_KMH) ? (speed - SPEED_0_KMH) * ANGLE_MAX / (SPEED_MAX_KMH - SPEED_0_KMH) : (speed - SPEED_0_MPH) * ANGLE_MAX / (SPEED_MAX_MPH - SPEED_0_MPH);
        // Rotation is value minus ANGLE_MIN, less a further 360 from 197.5 up: 107 gives 90, 0
        // gives -17, 214 gives -163.
        float angle = (value >= 197.5f) ? -(360 - value + ANGLE_MIN) : ((value <= ANGLE_MIN) ? -(ANGLE_MIN - value) : value - ANGLE_MIN);

        this.speed = speed;
        rotateNeedle(angle);
        speedText.setText(String.valueOf((int) (this.speed)));
    }

    final void rotateNeedle(float angle) {
        // Equal start and end angles with zero duration make the needle jump to an absolute
        // rotation about its own center; fillAfter keeps that rotation after the animation ends
        // instead of snapping back.
        RotateAnimation anim = new RotateAnimation(angle, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(0);

        anim.setFillAfter(true);
        anim.setRepeatCount(0);

        // Tell the animation to start
        if (needle != null) {
            needle.startAnimation(anim);
        }
    }


    public final void setMode(int mode) {
        // Any value other than MODE_MPH falls back to km/h. The layouts must already be bound by
        // init, and neither the needle nor the stored speed is converted, so call setSpeed again
        // afterwards.
        switch (mode) {
            case MODE_KMH:
                this.mode = MODE_KMH;
                this.speedOffset = SPEED_0_KMH;
                this.maxSpeed = SPEED_MAX_KMH;
                kmhLayout.setVisibility(View.VISIBLE);
                mphLayout.setVisibility(View.GONE);
                break;
            case MODE_MPH:
                this.mode = MODE_MPH;
                this.speedOffset = SPEED_0_MPH;
                this.maxSpeed = SPEED_MAX_MPH;
                this.mphLayout.setVisibility(View.VISIBLE);
                kmhLayout.setVisibility(View.GONE);
                break;
            default:
                this.mode = MODE_KMH;
                this.speedOffset = SPEED_0_KMH;
                this.maxSpeed = SPEED_MAX_KMH;
                kmhLayout.setVisibility(View.VISIBLE);
                mphLayout.setVisibility(View.GONE);
                break;
        }
    }

    public final float getSpeed() {
        return speed;
    }

    public final float getSpeedMetersPerSecond() {
        // Reads speed in the current static unit: 100 km/h gives 27.78 m/s and 60 mph gives 26.82
        // m/s.
        return (mode == MODE_KMH) ? speed * 0.2777778f : speed * 0.44704f;
    }


    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }
}
