/*
 * Builds the header block of a native article or video from its tesseract model: headline,
 * subheadline, publish date, authors, image and a video flag, with the source model kept as
 * contentModel. Each model type has its own constructor, and the text constructor leaves every
 * field null.
 */
package com.mobile.ign.nativearticles.ComponentModels;

import com.mobile.ign.IgnContentModel;
import com.mobile.ign.nativearticles.NAAdapter;
import com.mobile.ign.nativearticles.NativeArticleComponent;
import com.mobile.ign.tesseract.ArticleModel;
import com.mobile.ign.tesseract.ImageModel;
import com.mobile.ign.tesseract.VideoModel;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class NativeArticleIntroduction extends NativeArticleComponent {
    @Override
    public int getViewType() {
        return NAAdapter.Companion.getINTRODUCTION_TYPE();
    }

    public NativeArticleIntroduction(String textString) {
        super(textString);
    }

    public Boolean hasVideo;
    public List<String> authors;
    public DateTime publishedDate;
    public ImageModel image;
    public String headline;
    public String subHeadline;
    public IgnContentModel contentModel;

    public NativeArticleIntroduction(ArticleModel article) {
        super("");


        publishedDate = article.getPublishDate();
        headline = article.getColoredContentTitle();
        // A null colored title falls back to the display title; the video constructor does the
        // same.
        if (headline == null) {
            headline = article.getDisplayContentTitle();
        }
        subHeadline = article.getDisplaySubtitle();

        // The header image is used only when its URL is set and the article is promoted, promoted
        // as an ad, or promoted sticky, and it carries no caption or size. Every other article
        // uses its display image.
        if (article.getHeaderImageUrlString() != null && (article.isPromoted() || article.isPromotedAd() || article.isPromotedSticky())) {
            image = new ImageModel(
                    article.getHeaderImageUrlString(),
                    article.getHeaderImageUrlString(),
                    null,
                    null,
                    null,
                    null,
                    false
            );
        } else {
            image = article.getDisplayImage();
        }

        authors = article.getAuthors();
        hasVideo = article.getHasWatchRead();
        contentModel = article;

        article.getWatchRead();
    }

    public NativeArticleIntroduction(VideoModel video) {
        super("");

        publishedDate = video.getPublishDate();
        headline = video.getColoredContentTitle();
        if (headline == null) {
            headline = video.getDisplayContentTitle();
        }
        subHeadline = video.getDisplaySubtitle();
        image = video.getDisplayImage();
        // Videos get an empty author list rather than null, and hasVideo is always true.
        authors = new ArrayList<>();
        hasVideo = true;

        contentModel = video;
    }
}
