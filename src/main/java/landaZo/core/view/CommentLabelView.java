/*
 * Renders a comment label as a rounded chip with text and an icon, colored by one of three styles
 * and by the theme's dark mode. bind stores the label's id, color, style and theme, sets the text,
 * starts the icon load and then recolors. setIsSelected switches between the two writing styles
 * and recolors, but leaves a reading label alone. updateColors picks the fill, alpha, stroke and
 * foreground colors for each style and passes the background part to applyBackground.
 */
package landaZo.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import landaZo.common.options.theme.LandaZoThemeParams;

import java.util.HashMap;

import landaZo.core.R;

public final class CommentLabelView extends FrameLayout
{
    /**
     * Null until bind runs; while labelColor or labelStyle is null, updateColors does nothing.
     */
    private Integer labelColor;
    private LabelStyle labelStyle;
    private String labelId;
    private LandaZoThemeParams themeParams;
    /**
     * Maps a boxed view id to its child view; created lazily by findCachedView.
     */
    private HashMap viewCache;

    public CommentLabelView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Inflates the layout as children of this view, so labelText and labelIcon can be found
        // with findViewById.
        FrameLayout.inflate(context, R.layout.landazo_core_comment_label_view, this);
    }

    public CommentLabelView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public final String getLabelId()
    {
        return this.labelId;
    }

    private final void loadIcon(String url)
    {
        // Glide loads the icon asynchronously, while the color filter set by updateColors tints
        // whatever image ends up in the view.
        Glide.with(getContext()).load(url).into((ImageView) findCachedView(R.id.labelIcon));
    }

    private final void updateColors()
    {
        LandaZoThemeParams theme = this.themeParams;
        // Dark mode counts only when a theme was given; with no theme, every style uses its light
        // values.
        boolean darkMode = false;
        if (theme != null)
        {
            Context context = getContext();
            if (theme.isDarkModeEnabled(context))
            {
                darkMode = true;
            }
        }
        LabelStyle style = this.labelStyle;
        if (style != null)
        {
            Integer color = this.labelColor;
            if (color != null)
            {
                int colorValue = color.intValue();
                switch (style)
                {
                    // Outlined chip: the fill is the theme's dark color in dark mode, else -1
                    // (opaque white), with a 1dp stroke in the label color; the text and icon take
                    // the label color.
                    case WRITING_IDLE:
                    {
                        int backgroundColor;
                        LandaZoThemeParams idleTheme = this.themeParams;
                        if (darkMode && idleTheme != null)
                        {
                            backgroundColor = idleTheme.getDarkColor();
                        }
                        else
                        {
                            backgroundColor = -1;
                        }
                        applyBackground(backgroundColor, null, Integer.valueOf(colorValue));
                        ((TextView) findCachedView(R.id.labelText)).setTextColor(colorValue);
                        ((ImageView) findCachedView(R.id.labelIcon)).setColorFilter(colorValue);
                        break;
                    }
                    case WRITING_SELECTED:
                        // Solid chip in the label color at alpha 178 (178.5 truncated, about 70%
                        // opaque), with white (-1) text and icon and no stroke.
                        applyBackground(colorValue, Integer.valueOf((int) 178.5), null);
                        ((TextView) findCachedView(R.id.labelText)).setTextColor(-1);
                        ((ImageView) findCachedView(R.id.labelIcon)).setColorFilter(-1);
                        break;
                    case READING:
                    {
                        // Faint tint of the label color behind label-colored text: 0.2 * 255 = 51
                        // in dark mode, 0.1 * 255 = 25.5, truncated to 25, otherwise.
                        double alphaFraction;
                        if (darkMode) {
                            alphaFraction = 0.2D;
                        } else {
                            alphaFraction = 0.1D;
                        }
                        applyBackground(colorValue, Integer.valueOf((int) (alphaFraction * 255.0D)), null);
                        ((TextView) findCachedView(R.id.labelText)).setTextColor(colorValue);
                        ((ImageView) findCachedView(R.id.labelIcon)).setColorFilter(colorValue);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Corner radius 3dp and stroke 1dp are converted to pixels with the display density; for
     * example, density 2.0 gives a 6px radius and a 2px stroke. A null alpha leaves the drawable
     * fully opaque, and a null strokeColor draws no border.
     */
    private final void applyBackground(int color, Integer alpha, Integer strokeColor)
    {
        GradientDrawable drawable = new GradientDrawable();
        Resources resources = getResources();
        float density = resources.getDisplayMetrics().density;
        drawable.setCornerRadius(3.0F * density);
        drawable.setColor(color);
        if (alpha != null) {
            // setAlpha affects the whole drawable, stroke included.
            drawable.setAlpha(alpha.intValue());
        }
        if (strokeColor != null) {
            drawable.setStroke((int) (1.0F * density), strokeColor.intValue());
        }
        // A new drawable is built on every call, so alpha or stroke from an earlier style never
        // carries over.
        setBackground(drawable);
    }

    /**
     * params must be non-null. The style and theme are stored before updateColors runs, because it
     * reads them from the fields.
     */
    public final void bind(CommentLabelView.LabelParams params, LandaZoThemeParams themeParams, CommentLabelView.LabelStyle labelStyle)
    {
        this.labelId = params.getId();
        this.labelColor = Integer.valueOf(params.getColor());
        this.labelStyle = labelStyle;
        this.themeParams = themeParams;
        TextView labelTextView = (TextView) findCachedView(R.id.labelText);
        labelTextView.setText(params.getText());
        loadIcon(params.getIconUrl());
        updateColors();
    }

    /**
     * Before bind, labelStyle is null, so this stores a writing style, but updateColors returns
     * early because labelColor is still null.
     */
    public final void setIsSelected(boolean selected)
    {
        if (this.labelStyle != CommentLabelView.LabelStyle.READING)
        {
            LabelStyle style;
            if (selected) {
                style = CommentLabelView.LabelStyle.WRITING_SELECTED;
            } else {
                style = CommentLabelView.LabelStyle.WRITING_IDLE;
            }
            this.labelStyle = style;
            updateColors();
        }
    }

    // Looks views up by id once and keeps them for later calls.
    public View findCachedView(int id)
    {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(Integer.valueOf(id));
        View view = cachedView;
        if (cachedView == null)
        {
            // A missing id stores null, which reads as a miss, so the lookup is repeated on later
            // calls.
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Holder for the values bind copies into the view; color is an ARGB int used directly for the
     * fill, text and tint.
     */
    public static final class LabelParams
    {
        private String id;
        private String text;
        private int color;
        private String iconUrl;

        public LabelParams(String id,
                           String text,
                           int color,
                           String iconUrl)
        {
            this.id = id;
            this.text = text;
            this.color = color;
            this.iconUrl = iconUrl;
        }

        public final int getColor()
        {
            return this.color;
        }

        public final String getIconUrl()
        {
            return this.iconUrl;
        }

        public final String getId()
        {
            return this.id;
        }

        public final String getText()
        {
            return this.text;
        }
    }
    /**
     * setIsSelected swaps between the two writing styles; READING stays fixed once bound.
     */
    public enum LabelStyle
    {
        WRITING_IDLE,
        WRITING_SELECTED,
        READING
    }
}
