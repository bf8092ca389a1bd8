/*
 * A LinearLayout for one review pro or con line. Every constructor calls init, and populate fills
 * the icon and text.
 */
package com.mobile.ign.nativearticles.ComponentViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ReviewProConContainer extends LinearLayout {

    private TextView proConIconView;
    private TextView proConTextView;

    public ReviewProConContainer(Context context) {
        super(context);
        init(context);

    }

    /**
     * isPro picks a "+" or "-" icon before the text is checked.
     */
    public void populate(String text, boolean isPro) {
        if (isPro) {
            proConIconView.setText("+");
        } else {
            proConIconView.setText("-");
        }

        // Null text hides the icon and leaves the text view's previous content as it was.
        if (text != null) {
            proConIconView.setVisibility(VISIBLE);
            proConTextView.setText(text);
        } else {
            proConIconView.setVisibility(GONE);
        }
    }


    public ReviewProConContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReviewProConContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * init is empty, so the layout gains no children here.
     */
    private void init(Context context) {



    }
}
