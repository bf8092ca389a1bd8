/*
 * Holder for advertisement rows. populate accepts only NativeArticleAdvertisement components and
 * changes nothing on the item view.
 */
package com.mobile.ign.nativearticles.ComponentViews;

import android.view.View;

import com.mobile.ign.nativearticles.ComponentModels.NativeArticleAdvertisement;
import com.mobile.ign.nativearticles.NativeArticleComponent;
import com.mobile.ign.nativearticles.NativeArticleComponentView;

public class NativeArticleAdvertisementView extends NativeArticleComponentView {
    public NativeArticleAdvertisementView(View itemView) {
        super(itemView);
    }

    @Override
    public void populate(NativeArticleComponent component) {
        // Any other component type is ignored, and the cast runs only after the instanceof check,
        // so it cannot throw.
        if (component instanceof NativeArticleAdvertisement) {
            NativeArticleAdvertisement nm = (NativeArticleAdvertisement) component;
        }
    }
}
