/*
 * Subheader component whose text is URL-decoded, stripped of line breaks, and then cut down to the
 * label= value.
 */
package com.mobile.ign.nativearticles.ComponentModels;

import com.mobile.ign.nativearticles.NAAdapter;
import com.mobile.ign.nativearticles.NativeArticleComponent;
import com.mobile.ign.tesseract.RegexHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class NativeArticleSubHeader extends NativeArticleComponent {
    @Override
    public int getViewType() {
        return NAAdapter.Companion.getSUB_HEADER_TYPE();
    }

    public String text;

    public NativeArticleSubHeader(String textString) {
        super(textString);

        String newText = "";
        try {
            // Malformed escapes make decode throw IllegalArgumentException, which leaves text null
            // for the view.
            newText = URLDecoder.decode(textString, "UTF-8");
            // Line breaks are removed before the label pattern runs, so the label is matched on a
            // single line.
            newText = RegexHelper.removeNewlines(newText);
            newText = RegexHelper.replaceMatchesWithTemplate("(.*?)(label=)(.*?)(\")(.*$)", newText, "$3");

            text = newText;
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // text stays unset
        }
    }
}
