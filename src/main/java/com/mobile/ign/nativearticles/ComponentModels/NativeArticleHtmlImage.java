/*
 * Parses an HTML image snippet into an ImageModel and a link URL for the image row; the snippet
 * may be wrapped in a link and followed by a caption. Each field comes from one RegexHelper
 * template pass.
 */
package com.mobile.ign.nativearticles.ComponentModels;

import com.mobile.ign.nativearticles.NAAdapter;
import com.mobile.ign.nativearticles.NativeArticleComponent;
import com.mobile.ign.tesseract.ImageModel;
import com.mobile.ign.tesseract.RegexHelper;

import org.jetbrains.annotations.Nullable;

public class NativeArticleHtmlImage extends NativeArticleComponent {
    @Override
    public int getViewType() {
        return NAAdapter.Companion.getHTML_IMAGE_TYPE();
    }

    public NativeArticleHtmlImage(String textString) {
        super(textString);


        // The greedy first group makes the last src=" in the text win, and the value ends at a
        // quote, a space or ].
        String url = RegexHelper.replaceMatchesWithTemplate("(.*)(src=\")(.*?)(\"| |])(.*)", textString, "$3");
        linkUrl = RegexHelper.replaceMatchesWithTemplate("(.*?<a.*?)(href=\")(.*?)(\"| |])(.*?<img.*?/>.*?</a>.*)", textString, "$3", false);
        String caption = RegexHelper.replaceMatchesWithTemplate("(.*?)(<a.*?<img.*?/>.*?</a>|<img.*?/>)(.*?)(\\[/caption\\])(.*)", textString, "$3", false);
        String widthString = RegexHelper.replaceMatchesWithTemplate("(.*?)(<img.*?)(width=\")(.*?)(\".*?/>.*$)", textString, "$4");
        String heightString = RegexHelper.replaceMatchesWithTemplate("(.*?)(<img.*?)(height=\")(.*?)(\".*?/>.*$)", textString, "$4");

        Integer width = null;
        Integer height = null;
        // Width is parsed before height, so width="640" with height="auto" keeps width 640 and
        // leaves height null; the view then sets no minimum height.
        try {
            width = Integer.valueOf(widthString);
            height = Integer.valueOf(heightString);
        } catch(NumberFormatException e) {
            // missing or non-numeric dimensions leave the size unknown
        }

        // When url is null, image stays null and the view returns without filling the row.
        if (url != null) {
            image = new ImageModel(url, url, null, caption, width, height, false);
        }
    }

    @Nullable
    public ImageModel image;
    @Nullable public String linkUrl;
}
