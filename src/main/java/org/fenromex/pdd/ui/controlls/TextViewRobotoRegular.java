/*
 * An AppCompatTextView that draws its text in Roboto Regular. Each constructor sets the font once
 * the view exists, taking it from the app's assets, or from a system family in the layout editor.
 */
package org.fenromex.pdd.ui.controlls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewRobotoRegular extends AppCompatTextView {

    public TextViewRobotoRegular(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    public TextViewRobotoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public TextViewRobotoRegular(Context context) {
        super(context);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // In the layout editor preview the plain sans-serif family is used instead of reading the
        // asset file.
        if (isInEditMode())
            setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        else {
            // Every view creates its own Typeface from the asset, and construction fails if the
            // file is missing.
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Regular.ttf");
            setTypeface(myTypeface);
        }
    }
}
