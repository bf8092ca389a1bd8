/*
 * RecyclerView holder base; each subclass binds one component into its item view in populate.
 */
package com.mobile.ign.nativearticles;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class NativeArticleComponentView extends RecyclerView.ViewHolder {
    public abstract void populate(NativeArticleComponent component);

    public NativeArticleComponentView(View itemView) {
        super(itemView);
    }
}
