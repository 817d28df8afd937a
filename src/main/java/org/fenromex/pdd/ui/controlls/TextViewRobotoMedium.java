/*
 * An AppCompatTextView that draws its text in Roboto Medium. Every constructor applies the font
 * after the view is built, loading it from assets at run time, or using a system family in the
 * layout editor.
 */
package org.fenromex.pdd.ui.controlls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewRobotoMedium extends AppCompatTextView {

    public TextViewRobotoMedium(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public TextViewRobotoMedium(Context context) {
        super(context);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // Edit mode is the layout editor preview. There the asset font is not loaded, and the
        // built-in sans-serif-medium family gives a close look.
        if (isInEditMode())
            setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        else {
            // Loaded anew for each view created, so a missing asset fails at construction.
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Medium.ttf");
            setTypeface(myTypeface);
        }
    }
}
