/*
 * View holder for subheader rows. It sets the DINROUND_BOLD typeface once, and populate shows the
 * component's parsed label text.
 */
package com.mobile.ign.nativearticles.ComponentViews;

import android.view.View;
import android.widget.TextView;

import com.mobile.ign.FontHelper;
import com.mobile.ign.R;
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleSubHeader;
import com.mobile.ign.nativearticles.NativeArticleComponent;
import com.mobile.ign.nativearticles.NativeArticleComponentView;

public class NativeArticleSubHeaderView extends NativeArticleComponentView {
    /**
     * The last bound subheader, replaced on each populate that receives a matching type.
     */
    NativeArticleSubHeader subHeader;
    TextView subHeaderView;

    public NativeArticleSubHeaderView(View itemView) {
        super(itemView);

        subHeaderView = (TextView) itemView.findViewById(R.id.subheader_text);
        subHeaderView.setTypeface(FontHelper.INSTANCE.get(FontHelper.Font.DINROUND_BOLD));
    }

    @Override
    public void populate(NativeArticleComponent component) {
        if (component instanceof NativeArticleSubHeader) {
            subHeader = (NativeArticleSubHeader) component;
            // text is null when decoding failed, and a TextView shows null as empty.
            subHeaderView.setText(subHeader.text);
        }
    }
}
