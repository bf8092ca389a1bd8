/*
 * Shows a guideline text and a flow of tappable comment labels, and tracks which label ids are
 * selected. bindLabels rebuilds the views and clears the selection. After that, taps toggle,
 * replace or add selections within maxSelectableLabels. Every change goes through
 * setLabelSelected, which updates the view, the id set and the count listener together. Views are
 * looked up by id through weak references, so a view that has been collected is skipped without
 * error.
 */
package landaZo.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.nex3z.flowlayout.FlowLayout
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import java.lang.ref.WeakReference

internal class CommentLabelsContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Maps each label id to its view. A later label with the same id overwrites the earlier entry,
     * but both views stay in the layout.
     */
    private val labelViews = mutableMapOf<String, WeakReference<CommentLabelView>>()
    private val selectedLabelIds = mutableSetOf<String>()
    private var defaultSelection: Int = 0
    private var selectedCountListener: ((Int) -> Unit)? = null
    private var maxSelectableLabels = 1

    init {
        View.inflate(context, R.layout.comment_labels_container, this)
    }

    fun bindLabels(
        commentLabelViewsParams: List<CommentLabelView.LabelParams>,
        guidelinesText: String,
        defaultSelection: Int?,
        maxSelectableLabels: Int,
        themeParams: LandaZoThemeParams,
    ) {
        // An empty list returns before any reset, so the previous labels, selection and settings
        // stay as they were.
        if (commentLabelViewsParams.isEmpty()) {
            return
        }

        defaultSelection?.let { this@CommentLabelsContainer.defaultSelection = it }
        this.maxSelectableLabels = maxSelectableLabels

        findViewById<AppCompatTextView>(R.id.landazo_core_tv_guideline_text).text = guidelinesText
        findViewById<FlowLayout>(R.id.comment_labels_flow_layout).removeAllViews()
        labelViews.clear()
        selectedLabelIds.clear()
        // The listener hears 0 here, before any label is created.
        notifySelectedCountChanged()

        commentLabelViewsParams.forEach { param ->
            with(CommentLabelView(context, null)) {
                bind(param, themeParams, CommentLabelView.LabelStyle.WRITING_IDLE)
                labelViews[labelId] = WeakReference(this)
                this@CommentLabelsContainer.findViewById<FlowLayout>(R.id.comment_labels_flow_layout).addView(this)
                setLabelViewClickListener(this)
            }
        }
    }

    fun getSelectedLabelIds(): List<String> = selectedLabelIds.toList()

    val selectedLabelsCount: Int
        get() = selectedLabelIds.size

    /**
     * Selects each known id without checking maxSelectableLabels. Unknown ids and a null list are
     * ignored, and the listener fires once per selected id.
     */
    fun setSelectedLabels(list: List<String>?) {
        list?.forEach { labelId ->
            labelViews[labelId]?.get()?.let { setLabelSelected(it, true) }
        }
    }

    fun setSelectedLabelsCountChangedListener(listener: ((Int) -> Unit)) {
        selectedCountListener = listener
    }

    private fun setLabelViewClickListener(view: CommentLabelView) {
        view.setOnClickListener {
            with(it as CommentLabelView) {
                val labelId = labelId
                when {
                    selectedLabelIds.contains(labelId) -> setLabelSelected(this, false)
                    // Single-choice mode: tapping B while A is selected clears A and then selects
                    // B, so the listener sees 1, never 0 followed by 1.
                    maxSelectableLabels == 1 -> {
                        deselectAllLabels()
                        setLabelSelected(this, true)
                    }
                    // With a max of 3 and 3 already selected, taps on unselected labels fall
                    // through and do nothing. A max of 0 blocks every new selection.
                    selectedLabelIds.size < maxSelectableLabels -> {
                        setLabelSelected(this, true)
                    }
                    else -> { /* Do nothing if max label selection is reached */ }
                }
            }
        }
    }

    /**
     * Does not notify the listener; the caller's next setLabelSelected reports the new count.
     */
    private fun deselectAllLabels() {
        selectedLabelIds.forEach { labelId ->
            labelViews[labelId]?.get()?.apply {
                setIsSelected(false)
            }
        }

        selectedLabelIds.clear()
    }

    private fun setLabelSelected(labelView: CommentLabelView, isSelected: Boolean) {
        val labelId = labelView.labelId

        labelView.setIsSelected(isSelected)
        if (isSelected) {
            selectedLabelIds.add(labelId)
        } else {
            selectedLabelIds.remove(labelId)
        }
        notifySelectedCountChanged()
    }

    private fun notifySelectedCountChanged() {
        selectedCountListener?.invoke(selectedLabelsCount)
    }
}
