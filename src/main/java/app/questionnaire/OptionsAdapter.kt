/*
 * Renders a mixed list of questionnaire entries: spinner rows and free-text input rows.
 * getItemViewType picks a layout for each item, and onCreateViewHolder builds the matching holder.
 * Each holder binds its item's state to its widget and passes user actions on with the item's id.
 * Spinner taps go to onSpinnerSelected, and input state changes go to onCustomInputChanged.
 */
package app.questionnaire

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.QuestionnaireInputBinding
import app.ui.binding2.QuestionnaireSpinnerBinding
import com.zallavo.ui.widget.InputField
import questionnaire.QuestionnaireState.QuestionItem

internal class OptionsAdapter(
    private val onSpinnerSelected: (Long) -> Unit,
    private val onCustomInputChanged: (Long, InputField.State) -> Unit
) : ListAdapter<QuestionItem, OptionsAdapter.OptionViewHolder>(object : DiffUtil.ItemCallback<QuestionItem>() {
    /**
     * Items of different kinds never count as the same, even with equal ids. A row that changes
     * kind is therefore replaced and not rebound into the wrong holder.
     */
    override fun areItemsTheSame(oldItem: QuestionItem, newItem: QuestionItem): Boolean {
        return if (oldItem is QuestionItem.SpinnerItem && newItem is QuestionItem.SpinnerItem) {
            oldItem.id == newItem.id
        } else if (oldItem is QuestionItem.CustomInputItem && newItem is QuestionItem.CustomInputItem) {
            oldItem.id == newItem.id
        } else {
            false
        }
    }

    override fun areContentsTheSame(oldItem: QuestionItem, newItem: QuestionItem) =
        oldItem == newItem
}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        // getItemViewType only produces these two values, so the throwing branch is reached only
        // if the two mappings fall out of step.
        return when (viewType) {
            VIEW_TYPE_SPINNER -> SpinnerViewHolder(
                binding = QuestionnaireSpinnerBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ),
                onSpinnerSelected = onSpinnerSelected
            )

            VIEW_TYPE_CUSTOM_INPUT -> CustomInputViewHolder(
                binding = QuestionnaireInputBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ),
                onCustomInputChanged = onCustomInputChanged
            )

            else -> throw IllegalArgumentException("Unsupported view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else, so it compiles only because these two cases cover every
        // QuestionItem. A new kind needs a new constant here and a branch in onCreateViewHolder.
        return when (getItem(position)) {
            is QuestionItem.SpinnerItem -> VIEW_TYPE_SPINNER
            is QuestionItem.CustomInputItem -> VIEW_TYPE_CUSTOM_INPUT
        }
    }

    abstract class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: QuestionItem)
    }

    class SpinnerViewHolder(
        private val binding: QuestionnaireSpinnerBinding,
        private val onSpinnerSelected: (Long) -> Unit
    ) : OptionViewHolder(binding.root) {
        override fun bind(item: QuestionItem) {
            // This cast relies on getItemViewType having sent only spinner items to this holder.
            // Any other item throws ClassCastException.
            item as QuestionItem.SpinnerItem
            binding.questionnaireSpinner.bindState(item.state)
            // The listener is set again on every bind, so a recycled view reports the id of the
            // item it now shows.
            binding.questionnaireSpinner.setOnClickListener { onSpinnerSelected(item.id) }
        }
    }

    class CustomInputViewHolder(
        private val binding: QuestionnaireInputBinding,
        private val onCustomInputChanged: (Long, InputField.State) -> Unit
    ) : OptionViewHolder(binding.root) {
        override fun bind(item: QuestionItem) {
            item as QuestionItem.CustomInputItem
            binding.vQuestionnaireInput.applyState(item.state)
            // The callback is replaced on each bind, so changes from a recycled input field go to
            // the newly bound item's id.
            binding.vQuestionnaireInput.onStateChanged = { onCustomInputChanged(item.id, it) }
        }
    }

    private companion object {
        const val VIEW_TYPE_SPINNER = 1
        const val VIEW_TYPE_CUSTOM_INPUT = 2
    }
}
