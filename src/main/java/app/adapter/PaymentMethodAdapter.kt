/*
 * Shows payment method states as full-width PaymentMethodView rows with a bottom gap, and computes
 * list diffs off the main thread through ListAdapter. Rows are matched by id and redrawn when
 * their whole state differs. A selection inside a row reports that row's current adapter position
 * to the caller, so the caller must resolve it against the list it last submitted.
 */
package app.adapter

import android.view.ViewGroup
import androidx.core.view.updateMargins
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zallavo.ui.widget.PaymentMethodView

class PaymentMethodAdapter(
  private val itemClickListener: (Int) -> Unit
) : ListAdapter<PaymentMethodView.PaymentState, PaymentMethodAdapter.PaymentMethodViewHolder>(
  AsyncDifferConfig.Builder(object: DiffUtil.ItemCallback<PaymentMethodView.PaymentState>() {

    override fun areItemsTheSame(
      oldItem: PaymentMethodView.PaymentState,
      newItem: PaymentMethodView.PaymentState
    ): Boolean {
      // Identity is the id, so a new state with the same id is treated as an update of that row
      // and not as a remove plus an insert.
      return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
      oldItem: PaymentMethodView.PaymentState,
      newItem: PaymentMethodView.PaymentState
    ): Boolean {
      return oldItem == newItem
    }

  }).build()
) {

  private companion object {}

  override fun onBindViewHolder(
    holder: PaymentMethodViewHolder,
    position: Int
  ) {
    holder.bind(getItem(position))
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ) = PaymentMethodViewHolder(
    PaymentMethodView(parent.context).apply {
      layoutParams = ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      ).apply {
        // Converts 16dp to pixels, for example 16 × 2.75 = 44 px at a density of 2.75; toInt
        // truncates any fraction.
        updateMargins(bottom = (resources.displayMetrics.density * 16).toInt())
      }
    },
    itemClickListener
  )

  class PaymentMethodViewHolder(
    private val methodView: PaymentMethodView,
    onClick: (position: Int) -> Unit,
  ) : RecyclerView.ViewHolder(methodView) {

    init {
      // The position is read when the selection happens, not when the row is bound, so it stays
      // correct after moves. It is NO_POSITION while the row is being removed or laid out, and
      // such selections are dropped.
      methodView.onSelected = {
        bindingAdapterPosition.takeIf { position -> position != RecyclerView.NO_POSITION }?.run(onClick)
      }
    }

    fun bind(item: PaymentMethodView.PaymentState) {
      methodView.showState(item)
    }
  }
}
