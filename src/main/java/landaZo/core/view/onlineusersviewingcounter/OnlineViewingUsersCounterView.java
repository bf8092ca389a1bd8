/*
 * Shows the online-users text from an OnlineUsersViewModel, tied to the view's window attachment.
 * setViewModel drops any earlier subscription and subscribes to the view state's text stream,
 * which delivers each string on the main thread into the text view. Detaching clears the
 * subscription, and reattaching subscribes again only when a view model is set and nothing is
 * subscribed yet.
 */
package landaZo.core.view.onlineusersviewingcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;

import landaZo.core.R;

public final class OnlineViewingUsersCounterView extends FrameLayout
{
    private final CompositeDisposable disposables = new CompositeDisposable();
    private OnlineUsersViewModel viewModel;
    private HashMap viewCache;

    public OnlineViewingUsersCounterView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        FrameLayout.inflate(context, R.layout.landazo_core_online_viewing_users_counter_view, this);
    }

    public OnlineViewingUsersCounterView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private final void subscribeOnlineUsers()
    {
        // viewModel must be non-null here, or the call below throws.
        OnlineUsersViewModel currentViewModel = this.viewModel;
        Disposable disposable = currentViewModel.getViewState()
                .getOnlineUsersText()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>()
         {
           @Override
           public final void accept(String text)
           {
                TextView onlineUsersTextView = (TextView) findCachedView(R.id.textViewOnlineUsers);
                onlineUsersTextView.setText(text);
           }
        });

        // Kept in the composite, so clear() on detach or rebind stops the updates.
        this.disposables.add(disposable);
    }

    public final void setViewModel(OnlineUsersViewModel viewModel)
    {
        this.viewModel = viewModel;
        // Clearing first keeps a single live subscription, so an old view model can no longer
        // write into the text view. This subscribes even while the view is detached.
        this.disposables.clear();
        subscribeOnlineUsers();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // size() == 0 prevents a second subscription when setViewModel already subscribed before
        // the view was attached.
        if (this.viewModel != null && this.disposables.size() == 0) {
            subscribeOnlineUsers();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // clear() disposes the subscriptions but keeps the composite usable, unlike dispose(),
        // which would make later adds dispose immediately.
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
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
