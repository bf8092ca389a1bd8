/*
 * Holder for the accent divider row. populate does nothing, so the row shows only what its item
 * view already contains.
 */
package com.mobile.ign.nativearticles.ComponentViews;

import android.view.View;

import com.mobile.ign.nativearticles.NativeArticleComponent;
import com.mobile.ign.nativearticles.NativeArticleComponentView;

public class NativeArticleAccentDividerView extends NativeArticleComponentView {
    public NativeArticleAccentDividerView(View itemView) {
        super(itemView);
    }

    @Override
    public void populate(NativeArticleComponent component) {
        // do nothing
    }
}
