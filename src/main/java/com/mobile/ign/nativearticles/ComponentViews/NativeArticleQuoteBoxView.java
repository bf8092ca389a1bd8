/*
 * View holder for quote box rows. The constructor sets both text views to the ARSMAQUETTE_BLACK
 * typeface once, and populate copies the parsed quote into the text view.
 */
package com.mobile.ign.nativearticles.ComponentViews;

import android.view.View;
import android.widget.TextView;

import com.mobile.ign.FontHelper;
import com.mobile.ign.R;
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleQuoteBox;
import com.mobile.ign.nativearticles.NativeArticleComponent;
import com.mobile.ign.nativearticles.NativeArticleComponentView;

public class NativeArticleQuoteBoxView extends NativeArticleComponentView {
    TextView quoteTextView;
    TextView quoteOpenView;

    public NativeArticleQuoteBoxView(View itemView) {
        super(itemView);

        quoteOpenView = (TextView) itemView.findViewById(R.id.native_article_quote_open);
        quoteOpenView.setTypeface(FontHelper.INSTANCE.get(FontHelper.Font.ARSMAQUETTE_BLACK));
        quoteTextView = (TextView) itemView.findViewById(R.id.native_article_quote_text);
        quoteTextView.setTypeface(FontHelper.INSTANCE.get(FontHelper.Font.ARSMAQUETTE_BLACK));
    }

    @Override
    public void populate(NativeArticleComponent component) {
        // Components of other types are ignored, which leaves the previous text in place.
        if (component instanceof NativeArticleQuoteBox) {
            NativeArticleQuoteBox quoteBox = (NativeArticleQuoteBox) component;
            // A null quote, left when decoding failed, shows as empty text.
            quoteTextView.setText(quoteBox.getQuote());
        }
    }
}
