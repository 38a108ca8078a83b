/*
 * Lists bank branches by name and reports the routing number of the tapped branch rather than the
 * branch itself. Branches are matched by routing number and rebound only when the routing number
 * or the branch name changes, so changes to other fields do not redraw a row. A tap passes the
 * holder's adapter position to onBranchClicked, which reads the current item and forwards its
 * routing number.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WbankInputBinding2
import com.zallavo.domain.pojo.WbankBankBranch

class WbankBranchAdapter(
  private val branchListener: (routing: String) -> Unit
) : ListAdapter<WbankBankBranch, WbankBranchAdapter.BranchViewHolder>(
  AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<WbankBankBranch>() {

    override fun areItemsTheSame(oldItem: WbankBankBranch, newItem: WbankBankBranch): Boolean {
      // Two branches with the same routing number count as a single item to the diff.
      return oldItem.routingNumber == newItem.routingNumber
    }

    override fun areContentsTheSame(oldItem: WbankBankBranch, newItem: WbankBankBranch): Boolean {
      return oldItem.routingNumber == newItem.routingNumber && oldItem.branchName == newItem.branchName
    }

  }).build()
) {

  private fun onBranchClicked(position: Int) {
    // The lookup happens at click time against the list currently shown.
    branchListener(getItem(position).routingNumber)
  }

  override fun onBindViewHolder(holder: BranchViewHolder, position: Int) {
    holder.bind(getItem(position))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BranchViewHolder {
    return BranchViewHolder(
      onBranchSelected = ::onBranchClicked,
      binding = WbankInputBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
    )
  }

  class BranchViewHolder(
    onBranchSelected: (position: Int) -> Unit,
    private val binding: WbankInputBinding2
  ) : RecyclerView.ViewHolder(binding.root) {

    init {
      binding.root.setOnClickListener { bankRoot ->
        bindingAdapterPosition.takeIf { position -> position != RecyclerView.NO_POSITION }?.run(onBranchSelected)
      }
    }

    fun bind(item: WbankBankBranch) {
      with(binding) {
        // Only the name is bound here. The icon view of the shared layout is left untouched,
        // unlike in the routing list.
        name.text = item.branchName
      }
    }
  }
}
