/*
 * Shows a subscriber badge image driven by three view-state streams from a
 * SubscriberBadgeViewModel: visibility, image URL and tint color. setViewModel clears earlier
 * subscriptions and subscribes to all three, each delivering on the main thread to the same
 * ImageView. Subscriptions are released on detach and restored on reattach when a view model is
 * set.
 */
package landaZo.core.view.subscriberbadge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;

import landaZo.core.R;

public final class OWUserSubscriberBadgeView extends FrameLayout
{
    private final CompositeDisposable disposables = new CompositeDisposable();
    private SubscriberBadgeViewModel viewModel;
    private HashMap viewCache;


    public OWUserSubscriberBadgeView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        FrameLayout.inflate(context, R.layout.landazo_core_user_subscriber_badge_view, this);
        ImageView badgeImageView = (ImageView) findCachedView(R.id.imageViewSubscriberBadge);
        // The badge stays hidden until the view model reports it visible.
        badgeImageView.setVisibility(View.GONE);
    }

    public OWUserSubscriberBadgeView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private final void subscribeBadge()
    {
        // viewModel must be non-null here, or the call below throws.
        SubscriberBadgeViewModel currentViewModel = this.viewModel;
        Disposable disposable = currentViewModel.getViewState()
                .getBadgeVisibility()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>()
        {
           @Override
           public final void accept(Boolean badgeVisibility)
           {
           // false removes the badge from layout with GONE, and true shows it; no other value
           // changes its visibility.
           if (Boolean.FALSE.equals(badgeVisibility))
           {
                ImageView badgeImageView = (ImageView) findCachedView(R.id.imageViewSubscriberBadge);
                badgeImageView.setVisibility(View.GONE);
             }
            else if (Boolean.TRUE.equals(badgeVisibility))
            {
                 ImageView badgeImageView = (ImageView) findCachedView(R.id.imageViewSubscriberBadge);
                 badgeImageView.setVisibility(View.VISIBLE);
           }
           }
        });
        this.disposables.add(disposable);
        currentViewModel = this.viewModel;
        disposable = currentViewModel.getViewState()
                        .getBadgeImageUrl()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>()
        {
         @Override
         public final void accept(String imageUrl)
         {
                // The bundled default badge is shown while each URL loads, and every new URL
                // starts a new load into the same view.
                Glide.with(OWUserSubscriberBadgeView.this.getContext())
                       .load(imageUrl)
                       .placeholder(R.drawable.landazo_core_default_subscriber_badge)
                       .into((ImageView) (OWUserSubscriberBadgeView.this.findCachedView(R.id.imageViewSubscriberBadge)));
                    }
        });

        this.disposables.add(disposable);
        currentViewModel = this.viewModel;
        disposable = currentViewModel.getViewState()
                .getBadgeColor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>()
                {
                         @Override
                         public final void accept(Integer color)
                         {
                             ImageView badgeImageView = (ImageView) findCachedView(R.id.imageViewSubscriberBadge);
                             // The tint is applied on top of whatever image Glide has set,
                             // including the placeholder.
                             badgeImageView.setColorFilter(color.intValue());
                        }
                });

        // All three subscriptions share one composite, so a single clear() stops every stream
        // together.
        this.disposables.add(disposable);
    }

    public final void setViewModel(SubscriberBadgeViewModel viewModel)
    {
        this.viewModel = viewModel;
        // Clearing before subscribing leaves exactly one set of three live subscriptions, so an
        // old view model can no longer change the badge.
        this.disposables.clear();
        subscribeBadge();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Streams released on detach are subscribed again when the badge is reattached.
        if (this.viewModel != null && this.disposables.size() == 0)
        {
            subscribeBadge();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // clear() disposes the subscriptions but keeps the composite usable for the resubscription
        // on reattach.
        this.disposables.clear();
        super.onDetachedFromWindow();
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
}
