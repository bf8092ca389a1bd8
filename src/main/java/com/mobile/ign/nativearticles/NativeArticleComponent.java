/*
 * Serializable base for article pieces; getViewType picks each one's adapter row type.
 */
package com.mobile.ign.nativearticles;

import java.io.Serializable;

public abstract class NativeArticleComponent implements Serializable {
    public abstract int getViewType();

    public NativeArticleComponent(String textString) {
        super();
    }
}
