/*
 * A MaterialButton drawn in the Roboto Medium font from the app's assets. Each of the three
 * constructors builds the button first, then applies the font.
 */
package org.fenromex.pdd.ui.controlls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

public class ButtonRobotoMedium extends MaterialButton {

    public ButtonRobotoMedium(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    public ButtonRobotoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public ButtonRobotoMedium(Context context) {
        super(context);
        applyFont(context);
    }

    /**
     * Reads the font asset again for every button created. If the file is absent, Typeface
     * creation throws.
     */
    public final void applyFont(Context context) {
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Medium.ttf");
        setTypeface(myTypeface);
    }
}
