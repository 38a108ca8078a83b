/*
 * Priority3 alert row with only a tap handler. Its text is fixed at creation, and bind ties the
 * row click to the current item.
 */
package app.alerts

import android.view.View
import app.model2.Priority
import app.ui.binding2.AlertTextBinding
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class VerificationViewHolder(
        containerView: View,
        private val clickListener: (Priority) -> Unit) : KoinViewHolder<Priority.Priority3>(containerView) {
    private val binding = AlertTextBinding.bind(containerView)

    private fun onClickItem(item: Priority.Priority3, view: View) = clickListener(item)

    init {
        binding.alertText.setText(dependency.getString(R.string.verify_your_identity))
    }

    /**
     * Reset on each bind so a recycled row reports the new item.
     */
    override fun bind(item: Priority.Priority3) {
        itemView.setOnClickListener { v -> onClickItem(item, v) }
    }
}
