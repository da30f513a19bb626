/*
 * A ScrollView whose touch interception can be switched off through setScrollDisabled, so child
 * views get the whole gesture instead of the view scrolling.
 */
package com.obdanix.bestwishes.festivalpost.colornew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ColorPickerCompatScrollView extends ScrollView {


    public boolean scrollDisabled = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollDisabled) {
            // Returning false never steals the gesture, so vertical drags over children do not
            // scroll while disabled.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setScrollDisabled(boolean scrollDisabled) {
        this.scrollDisabled = scrollDisabled;
    }

    public ColorPickerCompatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollDisabled = false;
    }


}
