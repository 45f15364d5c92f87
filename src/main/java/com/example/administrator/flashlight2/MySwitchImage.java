/*
 * Image switch that shows switchOn. A click reports the current state to every registered
 * listener, and only setSwitchState changes that state and swaps the image.
 */
package com.example.administrator.flashlight2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import flashlight.flash.led.R;

import java.util.ArrayList;

public class MySwitchImage extends AppCompatImageView implements View.OnClickListener {

    public boolean switchOn = false;
    /**
     * Each setOnSwitchStateListener call appends one and none are removed, so a listener added
     * twice is called twice per click.
     */
    public ArrayList<OnSwitchStateListener> listeners;

    public interface OnSwitchStateListener {
        void onSwitchStateChanged(boolean isChecked);
    }

    public MySwitchImage(Context context) {
        super(context);
        init();
    }

    /**
     * All three constructors call this, so listeners is never null once the view exists.
     */
    public final void init() {
        listeners = new ArrayList<>();
        this.setOnClickListener(this);
    }

    /**
     * Reports the current switchOn without flipping it; a listener must call setSwitchState.
     */
    @Override
    public void onClick(View v) {
        for (OnSwitchStateListener listener : listeners)
            listener.onSwitchStateChanged(switchOn);
    }

    public void setOnSwitchStateListener(OnSwitchStateListener l) {
        listeners.add(l);
    }

    /**
     * Swaps between the on and off control drawables to match the new value.
     */
    public void setSwitchState(boolean on) {
        switchOn = on;
        setImageResource(switchOn ? R.drawable.flash_light_control_on : R.drawable.flash_light_control);
    }

    public MySwitchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySwitchImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
