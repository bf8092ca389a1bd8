/*
 * View holder for an HTML image row. The constructor finds the image, link and caption views, sets
 * their fonts and measures the display once. populate then sizes the image from its stated width
 * and height, loads it with Picasso, and shows the link and caption rows only when their text is
 * non-empty.
 */
package com.mobile.ign.nativearticles.ComponentViews;

import android.content.Context;
import android.graphics.Point;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.ign.ExtensionsKt;
import com.mobile.ign.FontHelper;
import com.mobile.ign.R;
import com.mobile.ign.nativearticles.ComponentModels.NativeArticleHtmlImage;
import com.mobile.ign.nativearticles.NativeArticleComponent;
import com.mobile.ign.nativearticles.NativeArticleComponentView;
import com.mobile.ign.tesseract.ImageModel;
import com.squareup.picasso.Picasso;

public class NativeArticleHtmlImageView extends NativeArticleComponentView {

    TextView linkView;
    TextView captionView;
    ImageView imageView;
    /**
     * Display size in pixels, read once when the holder is created; x is the width used for
     * scaling.
     */
    Point screenSize;

    NativeArticleHtmlImage imageComponent;

    public NativeArticleHtmlImageView(View itemView) {
        super(itemView);

        imageView = (ImageView) itemView.findViewById(R.id.html_image_view);
        linkView = (TextView) itemView.findViewById(R.id.html_image_link);
        captionView = (TextView) itemView.findViewById(R.id.html_image_caption);

        linkView.setTypeface(FontHelper.INSTANCE.get(FontHelper.Font.ARSMAQUETTE_REG));
        captionView.setTypeface(FontHelper.INSTANCE.get(FontHelper.Font.ARSMAQUETTE_REG));

        screenSize = new Point();
        WindowManager wm = (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(screenSize);
    }

    @Override
    public void populate(NativeArticleComponent component) {
        if (component instanceof NativeArticleHtmlImage) {
            imageComponent = (NativeArticleHtmlImage) component;

            ImageModel image = imageComponent.image;
            // A missing image returns before any view is touched, so the views keep what an
            // earlier bind set.
            if (image == null) {
                return;
            }

            Integer imageHeight = image.getHeight();
            Integer imageWidth = imageComponent.image.getWidth();

            // scale the image's height to the screen width
            if (imageHeight != null && imageHeight > 0 && imageWidth != null && imageWidth > 0) {
                // For example, a 1080 px wide screen and a 640 by 360 image give a scale of 1.6875
                // and a minimum height of 607, after 607.5 is truncated.
                float scale = screenSize.x / (float) imageWidth;
                float newHeight = imageHeight * scale;
                imageView.setMinimumHeight((int) newHeight);
            } else {
                // This is reset to zero because holders are reused; otherwise a previous row's
                // minimum height would carry over.
                imageView.setMinimumHeight(0);
            }

            Picasso.get().load(imageComponent.image.getUrl()).into(imageView);

            if (!TextUtils.isEmpty(imageComponent.linkUrl)) {
                linkView.setMovementMethod(LinkMovementMethod.getInstance());
                // The URL is wrapped in an anchor, and LinkMovementMethod makes that anchor open
                // on tap.
                Spanned link = ExtensionsKt.getFromHtml("<a href=\"" + imageComponent.linkUrl + "\">Follow Image Link</a>");

                linkView.setText(link);
                linkView.setVisibility(View.VISIBLE);
            } else {
                linkView.setVisibility(View.GONE);
            }

            // The caption is rendered as HTML with clickable links, and an empty caption hides its
            // view so it takes no space.
            if (!TextUtils.isEmpty(imageComponent.image.getCaption())) {
                captionView.setMovementMethod(LinkMovementMethod.getInstance());
                captionView.setVisibility(View.VISIBLE);
                captionView.setText(ExtensionsKt.getFromHtml(imageComponent.image.getCaption()));
            } else {
                captionView.setVisibility(View.GONE);
            }
        }
    }
}
