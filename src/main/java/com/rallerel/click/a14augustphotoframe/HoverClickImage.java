/*
 * Image view whose background reacts to its state: each background given to it is wrapped in a
 * layer drawable that darkens it while pressed and fades it while disabled. The wrapper reads the
 * whole state list on each change and sets both the filter and the alpha every time, so no effect
 * carries over from the previous state.
 */
package com.rallerel.click.a14augustphotoframe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class HoverClickImage extends AppCompatImageView {

    public HoverClickImage(Context context) {
        super(context);
    }

    public HoverClickImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoverClickImage(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        // Every non-null background is wrapped, and setBackground also ends up here, so the pressed
        // and disabled tints apply to any drawable.
        if (backgroundDrawable != null)
            backgroundDrawable = new SAutoBgButtonBackgroundDrawable(backgroundDrawable);
        super.setBackgroundDrawable(backgroundDrawable);
    }

    protected class SAutoBgButtonBackgroundDrawable extends LayerDrawable {

        /**
         * Scales each color channel by light gray and adds 1, which darkens the background while
         * pressed.
         */
        protected ColorFilter _pressedFilter = new LightingColorFilter(Color.LTGRAY, 1);
        /**
         * Alpha out of 255, about 39 percent opacity.
         */
        protected int _disabledAlpha = 100;

        public SAutoBgButtonBackgroundDrawable(Drawable d) {
            super(new Drawable[]{d});
        }

        @Override
        protected boolean onStateChange(int[] states) {
            boolean enabled = false;
            boolean pressed = false;

            // Only the enabled and pressed flags matter; pressed without enabled falls into the
            // disabled branch.
            for (int state : states)
                if (state == android.R.attr.state_enabled)
                    enabled = true;
                else if (state == android.R.attr.state_pressed)
                    pressed = true;

            // mutate keeps the filter and alpha from reaching other drawables that share this
            // one's state.
            mutate();
            if (enabled && pressed) {
                setColorFilter(_pressedFilter);
                setAlpha(255);
            }
            else if (!enabled){
                setColorFilter(null);
                setAlpha(_disabledAlpha);
            }
            else {
                setColorFilter(null);
                setAlpha(255);
            }

            invalidateSelf();

            return super.onStateChange(states);
        }

        @Override
        public boolean isStateful() {
            return true;
        }
    }
}
