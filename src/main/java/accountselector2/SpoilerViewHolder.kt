/*
 * Shows a section title from the item's string resource and an arrow that rotates to 90 degrees
 * while the hidden content is visible and back to 0 when it is not. Taps send the item to the
 * listener.
 */
package accountselector2

import account.selector.AccountListItem
import account.selector.AccountListItem.SectionItem
import android.animation.ObjectAnimator
import android.view.View
import app.ui.binding2.ArrowTextBinding
import recycler.KoinViewHolder

class SpoilerViewHolder(
    containerView: View,
    private val clickListener: (AccountListItem) -> Unit,
) : KoinViewHolder<SectionItem>(containerView) {

    private val binding = ArrowTextBinding.bind(containerView)
    /**
     * Holds at most one running rotation. Each expand or collapse cancels it first, so a quick
     * rebind starts from the arrow's current angle instead of running alongside the old animation.
     */
    private val animators = mutableListOf<ObjectAnimator>()

    override fun bind(item: SectionItem) {
        binding.vText.text = dependency.getString(item.stringRes)
        when {
            item.isHiddenContentVisible -> expand()
            else -> collapse()
        }
        binding.root.setOnClickListener { onSpoilerClick(this, item, it) }
    }

    private fun onSpoilerClick(holder: SpoilerViewHolder, item: SectionItem, view: View) {
        holder.clickListener(item)
    }

    private fun collapse() {
        animators.forEach { it.cancel() }
        animators.clear()

        val arrow = binding.vArrow
        // The animation starts from the current rotation, so rebinding with an unchanged state
        // animates from 0 to 0 and the arrow does not visibly move.
        animators.add(
            ObjectAnimator.ofFloat(arrow, "rotation", arrow.rotation, 0f)
                .setDuration(300)
                .also { it.start() }
        )
    }

    private fun expand() {
        animators.forEach { it.cancel() }
        animators.clear()

        val arrow = binding.vArrow
        animators.add(
            ObjectAnimator.ofFloat(arrow, "rotation", arrow.rotation, 90f)
                .setDuration(300)
                .also { it.start() }
        )
    }

    companion object {}

}
