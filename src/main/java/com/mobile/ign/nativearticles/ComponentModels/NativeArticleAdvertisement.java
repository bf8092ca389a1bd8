/*
 * Article component for an advertisement slot. It stores none of its text and reports the
 * adapter's advertisement row type.
 */
package com.mobile.ign.nativearticles.ComponentModels;

import com.mobile.ign.nativearticles.NAAdapter;
import com.mobile.ign.nativearticles.NativeArticleComponent;

public class NativeArticleAdvertisement extends NativeArticleComponent {
    @Override
    public int getViewType() {
        return NAAdapter.Companion.getADVERTISEMENT_TYPE();
    }

    public NativeArticleAdvertisement(String textString) {
        super(textString);
    }
}
