/*
 * Keeps a list in step with a RecyclerView through a ListUpdateCallback. submitList handles
 * clearing or the first list at once. Every other change goes to the config's background executor,
 * together with the old and new lists, the realtime flag, the old first item and a generation
 * number. latchList installs a finished diff: it stores the list, sends the updates and then
 * signals the BatchingCallback.
 */
package landaZo.core.presentation.flow.conversation

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import java.util.concurrent.Executor

internal class SpotAsyncListDiffer<T>(
    listUpdateCallback: ListUpdateCallback,
    config: AsyncDifferConfig<T>,
    onDispatchCallback: BatchingCallback
) {
    private val sMainThreadExecutor: MainThreadExecutor = MainThreadExecutor()
    private val mUpdateCallback: ListUpdateCallback = listUpdateCallback
    internal val mConfig: AsyncDifferConfig<T> = config
    internal val mMainThreadExecutor: Executor = sMainThreadExecutor
    private val onDispatch: BatchingCallback = onDispatchCallback
    /**
     * mList is the last accepted list, and mReadOnlyList is the unmodifiable view that currentList
     * returns; that view is empty while mList is null.
     */
    private var mList: List<T>? = null
    private var mReadOnlyList = emptyList<T>()

    constructor(
        adapter: RecyclerView.Adapter<*>,
        diffCallback: DiffUtil.ItemCallback<T>,
        onDispatchCallback: BatchingCallback
    ) : this(
        AdapterListUpdateCallback(adapter),
        AsyncDifferConfig.Builder(diffCallback).build(),
        onDispatchCallback
    )

    val currentList: List<T>
        get() = mReadOnlyList

    /**
     * Raised on every submit, so each background job carries the value current when it was
     * scheduled; a later submit always moves the counter past it.
     */
    internal var mMaxScheduledGeneration: Int = 0

    fun submitList(newList: List<T>?, isNewRealTimeMessagesAdding: Boolean = false) {
        mMaxScheduledGeneration++
        val runGeneration = mMaxScheduledGeneration
        // Same instance as before: there is nothing to diff.
        if (newList === mList) {
            // nothing to do (Note - still had to inc generation, since may have ongoing work)
            return
        }
        // Clearing drops the list first, then reports all old rows as removed; an old size of 5
        // gives onRemoved(0, 5).
        if (newList == null) {
            val countRemoved = mList!!.size
            mList = null
            mReadOnlyList = emptyList()
            // notify last, after list is updated
            mUpdateCallback.onRemoved(0, countRemoved)
            return
        }
        // First list: there is nothing to diff against, so every row is reported inserted; 3 items
        // give onInserted(0, 3).
        if (mList == null) {
            mList = newList
            mReadOnlyList = Collections.unmodifiableList(newList)
            // notify last, after list is updated
            mUpdateCallback.onInserted(0, newList.size)
            return
        }
        val oldList = mList
        // Null when the old list is empty.
        val firstComment = oldList?.firstOrNull()
        mConfig.backgroundThreadExecutor
            .execute(
                SubmitListRunnable(
                    this,
                    oldList,
                    newList,
                    isNewRealTimeMessagesAdding,
                    firstComment,
                    runGeneration
                )
            )
    }

    /**
     * The list is stored before dispatching, so callbacks that read currentList see the new
     * contents. onDispatch runs only after all updates are sent.
     */
    internal fun latchList(newList: List<T>, diffResult: DiffUtil.DiffResult) {
        mList = newList
        // notify last, after list is updated
        mReadOnlyList = Collections.unmodifiableList(newList)
        diffResult.dispatchUpdatesTo(mUpdateCallback)
        onDispatch.onDispatch()
    }

    private class MainThreadExecutor : Executor {
        internal val mHandler: Handler = Handler(Looper.getMainLooper())

        /**
         * Posts to the main looper's queue, so the command runs later on the main thread, even
         * when it is called from that thread.
         */
        override fun execute(command: Runnable) {
            mHandler.post(command)
        }
    }
}
