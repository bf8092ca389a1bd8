/*
 * Runs the search screen: it inflates the search layout, wires the results list to a feed model,
 * and turns keyboard search actions, clear-button taps and recent-search selections into calls to
 * SearchFeedModel.onSearch. Recent-search taps arrive as RECENT_SEARCH_SELECTED notifications. The
 * controller subscribes to them when its view is created and unsubscribes when the view is
 * destroyed. The model reports new rows through datasetChanged, which refreshes the adapter on the
 * main thread. Screen transitions hide the keyboard when the screen is popped, and post
 * SCREEN_CHANGED when it enters.
 */
package com.mobile.ign.search

import android.content.BroadcastReceiver
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.mobile.ign.BundleBuilder
import com.mobile.ign.FontHelper
import com.mobile.ign.IgnCoordinatorView
import com.mobile.ign.R
import com.mobile.ign.feed.FeedController
import com.mobile.ign.feed.FeedModel
import com.mobile.ign.feed.FeedView
import com.mobile.ign.post
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.video.VideoManager

import im.ene.toro.widget.Container

/**
 * Search Feed Controller.
 */
class SearchController : FeedController {

    /**
     * Holds the receivers returned by NotificationHelper.subscribe so they can be unsubscribed
     * later. The list is replaced on each setup.
     */
    private var subscribers = mutableListOf<BroadcastReceiver>()

    override val navType: IgnCoordinatorView.ViewType
        get() = IgnCoordinatorView.ViewType.DONE

    /**
     * The left button hands navigation back to the parent controller. The right button does
     * nothing.
     */
    override val topNavDelegate: IgnCoordinatorView.TopNavigationDelegate = object : IgnCoordinatorView.TopNavigationDelegate {
        override fun leftNavPressed() {
            parentController?.handleBack()
        }

        override fun rightNavPressed() {}
    }

    /**
     * Main Constructor
     */
    constructor(feedModel: FeedModel) : this(BundleBuilder(Bundle())
            .putSerializable(KEY_FEED_MODEL, feedModel)
            .build()) {
        // Sets this controller as the model's delegate, so the model's datasetChanged calls reach
        // the adapter refresh at the end of this class.
        feedModel.delegate = this
    }

    constructor(args: Bundle) : super(args)

    /**
     * Closes the soft keyboard for this view's window, then asks the search field's parent to take
     * focus.
     */
    private fun hideKeyboard() {
        (this.view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(this.view!!.windowToken, 0)
        this.view?.findViewById<EditText>(R.id.searchEditText)?.parent?.let {
            (it as? ViewGroup)?.requestFocus()
        }
    }

    private fun setupSubscribers() {
        // Unsubscribing first means a second onCreateView does not leave two receivers that would
        // each run the search.
        teardownSubscribers()
        subscribers = NotificationHelper.subscribe(NotificationHelper.Name.RECENT_SEARCH_SELECTED to {
            // SearchFeedModel.selectedItem sets the "term" extra when a saved-search row is
            // tapped.
            val str = it.getStringExtra("term")
            this.view?.findViewById<EditText>(R.id.searchEditText)?.setText(SpannableStringBuilder(str))
            hideKeyboard()
            (feedModel as? SearchFeedModel)?.onSearch(str)
        })
    }

    private fun teardownSubscribers() {
        NotificationHelper.unsubscribe(subscribers)
        subscribers.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // The view is cast to FeedView because ClearButtonTextWatcher needs one to find the clear
        // button.
        val view = inflater.inflate(R.layout.view_search, container, false) as FeedView
        (args.getSerializable(KEY_FEED_MODEL) as? FeedModel)?.let { feedModel ->
            view.findViewById<Container>(R.id.recyclerView).adapter = FeedController.FeedAdapter(feedModel)
            view.findViewById<Container>(R.id.recyclerView).itemAnimator = FeedController.FeedAdapter.FeedItemAnimator()
            view.findViewById<Container>(R.id.recyclerView).addOnScrollListener(VideoManager.videoScrollOffscreenListener)
            view.findViewById<TextView>(R.id.clearTextView).typeface = FontHelper.get(FontHelper.Font.FLATICONS)
            // The model stored in the bundle arguments gets the recycler view once the adapter,
            // animator and scroll listener are attached.
            feedModel.configure(view.findViewById<Container>(R.id.recyclerView))
        }
        view.findViewById<EditText>(R.id.searchEditText).typeface = FontHelper.get(FontHelper.Font.ARSMAQUETTE_BOLD)
        view.findViewById<EditText>(R.id.searchEditText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is consumed. Other actions return false, so
                // the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard()
                    (feedModel as? SearchFeedModel)?.onSearch(textView.text.toString())
                    return true
                }
                return false
            }
        })
        view.findViewById<EditText>(R.id.searchEditText).addTextChangedListener(ClearButtonTextWatcher(view))
        view.findViewById<TextView>(R.id.clearTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the text makes the watcher hide the button. onSearch("") sets the term
                // to null and brings back the saved-search list.
                view.findViewById<EditText>(R.id.searchEditText).text.clear()
                (feedModel as? SearchFeedModel)?.onSearch("")
            }
        })
        setupSubscribers()
        return view
    }

    override fun onDestroyView(view: View) {
        teardownSubscribers()
        super.onDestroyView(view)
    }

    override fun onChangeEnded(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeEnded(changeHandler, changeType)
        if (changeType.isEnter) {
            NotificationHelper.post(NotificationHelper.Name.SCREEN_CHANGED, this.feedModel)
        }
    }

    override fun onChangeStarted(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        super.onChangeStarted(changeHandler, changeType)
        // A change that is neither enter nor push means this screen is being popped, so the
        // keyboard is closed. Pushing another screen on top leaves it alone.
        if (!changeType.isEnter && !changeType.isPush) {
            (this.view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(this.view!!.windowToken, 0)
        }
    }

    override fun datasetChanged(stopRefresh: Boolean) {
        // Posting to the main looper keeps the adapter refresh on the UI thread, whichever thread
        // the model calls from.
        Handler(Looper.getMainLooper()).post {
            (this@SearchController.view as? FeedView)?.findViewById<Container>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
        }
    }
}
