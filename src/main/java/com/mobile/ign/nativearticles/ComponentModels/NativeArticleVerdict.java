/*
 * Verdict component that keeps none of its text and reports the adapter's verdict row type, which
 * picks its view.
 */
package com.mobile.ign.nativearticles.ComponentModels;

import com.mobile.ign.nativearticles.NAAdapter;
import com.mobile.ign.nativearticles.NativeArticleComponent;

public class NativeArticleVerdict extends NativeArticleComponent {
    @Override
    public int getViewType() {
        return NAAdapter.Companion.getVERDICT_TYPE();
    }

    public NativeArticleVerdict(String textString) {
        super(textString);
    }
}
