/*
 * View holder for verdict rows. It finds the verdict and icon text views and assigns their
 * typefaces, while populate writes nothing into them.
 */
package com.mobile.ign.nativearticles.ComponentViews;

import android.view.View;
import android.widget.TextView;

import com.mobile.ign.FontHelper;
import com.mobile.ign.R;
import com.mobile.ign.nativearticles.NativeArticleComponent;
import com.mobile.ign.nativearticles.NativeArticleComponentView;

public class NativeArticleVerdictView extends NativeArticleComponentView {
    TextView verdictView;
    TextView verdictIconView;

    public NativeArticleVerdictView(View itemView) {
        super(itemView);

        verdictView = (TextView) itemView.findViewById(R.id.native_article_verdict);
        verdictView.setTypeface(FontHelper.INSTANCE.get(FontHelper.Font.ARSMAQUETTE_BOLD));
        verdictIconView = (TextView) itemView.findViewById(R.id.native_article_verdict_icon);
        // The icon view uses the FLATICONS typeface.
        verdictIconView.setTypeface(FontHelper.INSTANCE.get(FontHelper.Font.FLATICONS));
    }

    /**
     * No component field reaches these views, so any component passed in leaves the row unchanged.
     */
    @Override
    public void populate(NativeArticleComponent component) {

    }
}
