/*
 * Article component for an accent divider row. It keeps no data, and getViewType ties it to the
 * adapter's accent divider type.
 */
package com.mobile.ign.nativearticles.ComponentModels;

import com.mobile.ign.nativearticles.NAAdapter;
import com.mobile.ign.nativearticles.NativeArticleComponent;

public class NativeArticleAccentDivider extends NativeArticleComponent {
    @Override
    public int getViewType() {
        return NAAdapter.Companion.getACCENT_DIVIDER_TYPE();
    }

    public NativeArticleAccentDivider(String textString) {
        super(textString);
    }
}
