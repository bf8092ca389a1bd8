/*
 * Model for the comment button row. Callers fill in the public article id, title, URL and comment
 * count after construction, and the no-argument constructor passes empty text.
 */
package com.mobile.ign.nativearticles.ComponentModels;

import com.mobile.ign.nativearticles.NAAdapter;
import com.mobile.ign.nativearticles.NativeArticleComponent;

public class NativeArticleCommentButton extends NativeArticleComponent {
    public String articleId;
    public String articleTitle;
    public String articleUrl;
    public Integer commentCount;

    public NativeArticleCommentButton(String textString) {
        super(textString);
    }

    public NativeArticleCommentButton() {
        this("");
    }

    @Override
    public int getViewType() {
        return NAAdapter.Companion.getCOMMENT_BUTTON_TYPE();
    }
}
