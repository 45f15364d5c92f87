package com.example.administrator.flashlight2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The compass dial: an image turned to the given direction.
 */
public class CompassView extends AppCompatImageView {

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCompassImage(int resId) {
        setImageResource(resId);
    }

    /**
     * Turns the dial to direction degrees, clockwise.
     */
    public void setDirection(float direction) {
        setRotation(direction);
    }
}
