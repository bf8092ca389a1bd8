/*
 * Quote component that URL-decodes its text and extracts the excerpt that the quote box view reads
 * through getQuote.
 */
package com.mobile.ign.nativearticles.ComponentModels;

import com.mobile.ign.nativearticles.NAAdapter;
import com.mobile.ign.nativearticles.NativeArticleComponent;
import com.mobile.ign.tesseract.RegexHelper;

import java.net.URLDecoder;

public class NativeArticleQuoteBox extends NativeArticleComponent {
    @Override
    public int getViewType() {
        return NAAdapter.Companion.getQUOTE_BOX_TYPE();
    }

    public String getQuote() {
        return quote;
    }

    private String quote;

    public NativeArticleQuoteBox(String textString) {
        super(textString);

        String preProcessed = "";
        try {
            preProcessed = URLDecoder.decode(textString, "UTF-8");
            // Group 3 runs from just after the last excerpt= to the last double quote; if decoding
            // throws, quote stays null.
            quote = RegexHelper.replaceMatchesWithTemplate("(.*)(excerpt=)(.*)(\\\")(.*$)", preProcessed, "$3");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
