/*
 * Paragraph component that stores its text URL-decoded as UTF-8 and falls back to the raw text.
 */
package com.mobile.ign.nativearticles.ComponentModels;

import com.mobile.ign.nativearticles.NAAdapter;
import com.mobile.ign.nativearticles.NativeArticleComponent;

import java.net.URLDecoder;

public class NativeArticleParagraph extends NativeArticleComponent {
    @Override
    public int getViewType() {
        return NAAdapter.Companion.getPARAGRAPH_TYPE();
    }

    private String textString;
    public String getTextString() { return textString;}
    public void setTextString(String textString) { this.textString = textString; }

    public NativeArticleParagraph(String textString) {
        super(textString);
        // The raw text is stored first, so a decode failure such as a stray "50%" leaves it in
        // place, while "a+b%21" decodes to "a b!".
        this.textString = textString;

        try {
            this.textString = URLDecoder.decode(textString, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
