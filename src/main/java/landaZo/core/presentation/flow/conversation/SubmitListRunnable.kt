package landaZo.core.presentation.flow.conversation

import androidx.recyclerview.widget.DiffUtil

/**
 * Diffs the old and new list on the differ's background executor, then hands the result to the
 * main thread, where it is latched only if no newer list was submitted meanwhile. New realtime
 * messages are inserted at the top, so their diff looks for no moves, and the comment that was
 * first stays the anchor the list keeps its place by.
 */
internal class SubmitListRunnable<T>(
    private val differ: SpotAsyncListDiffer<T>,
    private val oldList: List<T>?,
    private val newList: List<T>,
    private val isNewRealTimeMessagesAdding: Boolean,
    private val firstComment: T?,
    private val runGeneration: Int
) : Runnable {

    override fun run() {
        val old = oldList.orEmpty()
        val itemCallback = differ.mConfig.diffCallback
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = newList.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = old[oldItemPosition]
                val newItem = newList[newItemPosition]
                return if (oldItem != null && newItem != null) itemCallback.areItemsTheSame(oldItem, newItem)
                else oldItem == null && newItem == null
            }
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = old[oldItemPosition]
                val newItem = newList[newItemPosition]
                return if (oldItem != null && newItem != null) itemCallback.areContentsTheSame(oldItem, newItem)
                else oldItem == null && newItem == null
            }
        }, !(isNewRealTimeMessagesAdding && firstComment != null))
        differ.mMainThreadExecutor.execute {
            if (differ.mMaxScheduledGeneration == runGeneration) {
                differ.latchList(newList, result)
            }
        }
    }
}
