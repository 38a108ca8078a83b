/*
 * Binds one AccountItem into a swipeable row with balance and info text, optional card images, and
 * start and end action buttons. Action buttons are rebuilt on each bind, and a swipe direction is
 * enabled only when that side has actions. raiseCard and resetCard switch the row between a raised
 * look and a flat look by animating elevation, corner radius, card margins and icon margins over
 * 300 ms. The shared runningAnimators list lets each switch cancel the previous one, so the two
 * never animate at once. A swipe listener turns off row clicks while the row is opening.
 */
package accountselector2

import account.selector.AccountListItem
import account.selector.AccountListItem.AccountItem
import account.selector.AccountListItem.AccountItem.AccountCard
import account.selector.AccountListItem.AccountItem.AccountPlaceholder
import account.selector.AccountListItem.AccountItem.ItemAction
import account.selector.AccountListItem.AccountItem.ItemInfo.InfoNone
import account.selector.AccountListItem.AccountItem.ItemInfo.Text
import account.selector.AccountListItem.AccountItem.Balance.Explicit
import account.selector.AccountListItem.AccountItem.Balance.BalanceHidden
import account.selector.AccountListItem.AccountItem.Balance.BalanceNone
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import app.core.fragments.getDimensionFromView
import app.ui.binding2.AccountSelectorActionBinding
import app.ui.binding2.CardSwipeItemBinding
import com.daimajia.swipe.SwipeLayout
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class AccountSelectorViewHolder(
    containerView: View,
    private val itemClickListener: (AccountListItem) -> Unit,
    private val actionClickListener: (AccountItem, ItemAction) -> Unit,
) : KoinViewHolder<AccountItem>(containerView) {

    /**
     * The last item passed to bind; null until the first bind and writable only inside this class.
     */
    var item: AccountItem? = null
        private set

    private val binding = CardSwipeItemBinding.bind(containerView)
    /**
     * Writes one animated Int to both side margins of the card. Reassigning layoutParams makes the
     * view lay out again. The card's params must be MarginLayoutParams, or the cast throws.
     */
    private val cardMarginListener = ValueAnimator.AnimatorUpdateListener {
        binding.card.layoutParams = (binding.card.layoutParams as MarginLayoutParams).also { params ->
            params.marginStart = (it.animatedValue as Int)
            params.marginEnd = (it.animatedValue as Int)
        }
    }
    /**
     * A single animated value drives the icon's start margin and the card container's end margin,
     * so the two insets change together.
     */
    private val paddingListener = ValueAnimator.AnimatorUpdateListener { animator ->
        binding.icon.layoutParams = (binding.icon.layoutParams as MarginLayoutParams).also {
            it.marginStart = (animator.animatedValue as Int)
        }
        binding.cardContainer.layoutParams = (binding.cardContainer.layoutParams as MarginLayoutParams).also {
            it.marginEnd = (animator.animatedValue as Int)
        }
    }
    /**
     * Shared by both animate methods so that whichever runs next can cancel and drop the animators
     * still running.
     */
    private val runningAnimators = mutableListOf<ValueAnimator>()

    /**
     * LayDown keeps the action panels underneath while the row slides over them.
     */
    init {
        binding.root.apply {
            setShowMode(SwipeLayout.ShowMode.LayDown)
            addSwipeListener(SwipeStateListener(binding))
        }
    }

    /**
     * Each animator starts from the view's current value rather than a fixed one. A raise that
     * interrupts a half-finished rest animation therefore continues from where that animation
     * stopped. The margin animators fall back to 0 when the params are not MarginLayoutParams.
     */
    @SuppressLint("NewApi")
    private fun animateCardRaised() {
        // Cancelling before clearing stops the old animators from writing margins against the new
        // ones.
        runningAnimators.forEach { it.cancel() }
        runningAnimators.clear()
        runningAnimators.addAll(listOf(
            ObjectAnimator.ofFloat(
                binding.card,
                "cardElevation",
                binding.card.cardElevation,
                binding.card.getDimensionFromView(R.dimen.elevation_small).toFloat()
            ),
            ObjectAnimator.ofFloat(
                binding.card,
                "radius",
                binding.card.radius,
                binding.card.getDimensionFromView(R.dimen.account_selector_item_card_radius_raised).toFloat()
            ),
            ValueAnimator.ofInt(
                when (val params = binding.card.layoutParams) {
                    is MarginLayoutParams -> params.marginStart
                    else -> 0
                },
                binding.card.getDimensionFromView(R.dimen.account_selector_item_card_margin_raised)
            ).also {
                it.addUpdateListener(cardMarginListener)
            },
            ValueAnimator.ofInt(
                when (val params = binding.icon.layoutParams) {
                    is MarginLayoutParams -> params.marginStart
                    else -> 0
                },
                binding.icon.getDimensionFromView(R.dimen.account_selector_item_card_padding_raised)
            ).also {
                it.addUpdateListener(paddingListener)
            }
        ))
        // All four run for 300 ms and start together.
        runningAnimators.forEach {
            it.duration = 300
            it.start()
        }
    }

    /**
     * Animates the flat look: elevation, radius and card margins go to 0, and the icon margin
     * returns to the default padding dimension.
     */
    @SuppressLint("NewApi")
    private fun animateCardRest() {
        runningAnimators.forEach { it.cancel() }
        runningAnimators.clear()
        runningAnimators.addAll(listOf(
            ObjectAnimator.ofFloat(
                binding.card,
                "cardElevation",
                binding.card.cardElevation,
                0f
            ),
            ObjectAnimator.ofFloat(
                binding.card,
                "radius",
                binding.card.radius,
                0f
            ),
            ValueAnimator.ofInt(
                when (val params = binding.card.layoutParams) {
                    is MarginLayoutParams -> params.marginStart
                    else -> 0
                },
                0
            ).also {
                it.addUpdateListener(cardMarginListener)
            },
            ValueAnimator.ofInt(
                when (val params = binding.icon.layoutParams) {
                    is MarginLayoutParams -> params.marginStart
                    else -> 0
                },
                binding.icon.getDimensionFromView(R.dimen.account_selector_item_card_padding_default)
            ).also {
                it.addUpdateListener(paddingListener)
            },
        ))
        runningAnimators.forEach {
            it.duration = 300
            it.start()
        }
    }

    fun setSelectedBackground() {
        binding.item.setBackgroundResource(R.drawable.background_secondary)
    }

    /**
     * The flat row shows its divider again.
     */
    fun resetCard() {
        animateCardRest()
        binding.divider.apply { visibility = View.VISIBLE }
    }

    /**
     * Hides the divider and closes the swipe layout, so a raised row never keeps its action panel
     * open.
     */
    fun raiseCard() {
        animateCardRaised()
        binding.divider.apply { visibility = View.GONE }
        binding.root.close()
    }

    fun setDefaultBackground() {
        binding.item.setBackgroundResource(R.drawable.background_surface)
    }

    /**
     * The click listener captures this item, so a recycled holder reports only the item it was
     * last bound to.
     */
    override fun bind(item: AccountItem) {
        this.item = item
        bindBalance(item.balance)
        bindInfo(item.info)
        bindIcons(item)
        bindLeftActions(item)
        bindRightActions(item)
        binding.icon.setImageResource(item.iconRes)
        binding.item.setOnClickListener { itemClickListener.invoke(item) }
    }

    /**
     * Explicit shows the formatted amount, and BalanceHidden shows a fixed string in place of the
     * amount. BalanceNone removes the view from layout.
     */
    private fun bindBalance(balance: AccountItem.Balance) {
        when (balance) {
            is Explicit -> {
                binding.balance.apply {
                    visibility = View.VISIBLE
                    text = dependency.formatAmount(balance.amount)
                }
            }
            is BalanceHidden -> {
                binding.balance.apply {
                    visibility = View.VISIBLE
                    text = dependency.getString(R.string.account_selector_balance_hidden)
                }
            }
            is BalanceNone -> {
                binding.balance.apply {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * For cards, the container shows only when imageRes is non-null. A null imageRes or statusRes
     * becomes resource 0, which leaves the image empty. Placeholders only hide the container, so
     * images from an earlier bind remain but cannot be seen.
     */
    private fun bindIcons(item: AccountItem) {
        when (item) {
            is AccountCard -> {
                binding.cardContainer.apply {
                    visibility = if (item.imageRes != null) View.VISIBLE else View.GONE
                }
                binding.cardImage.setImageResource(item.imageRes ?: 0)
                binding.cardOverlay.apply {
                    visibility = if (item.isStatusOverlayVisible) View.VISIBLE else View.GONE
                }
                binding.cardStatus.setImageResource(item.statusRes ?: 0)
            }
            is AccountPlaceholder -> {
                binding.cardContainer.apply { visibility = View.GONE }
            }
        }
    }

    /**
     * Holders are reused, so old buttons are removed first; otherwise each bind would add another
     * set. Each button's listener captures its own action. The inner binding shadows the row
     * binding only inside the loop, so the setRightSwipeEnabled call after the loop acts on the
     * row. With no end actions, right swipe is turned off.
     */
    @SuppressLint("NewApi")
    private fun bindRightActions(item: AccountItem) {
        val layoutInflater = LayoutInflater.from(itemView.context)
        binding.endActions.apply {
            removeAllViews()
            item.endActions.forEach { action ->
                val binding = AccountSelectorActionBinding.inflate(
                    layoutInflater, this, false
                )
                binding.root.apply {
                    setImageResource(action.iconRes)
                    setOnClickListener { actionClickListener.invoke(item, action) }
                }
                addView(binding.root)
            }
        }
        binding.root.setRightSwipeEnabled(item.endActions.isNotEmpty())
    }

    /**
     * The args list is spread as format arguments for the string resource.
     */
    private fun bindInfo(info: AccountItem.ItemInfo) {
        when (info) {
            is InfoNone -> {
                binding.info.apply {
                    visibility = View.GONE
                }
            }
            is Text -> {
                binding.info.apply {
                    visibility = View.VISIBLE
                    text = dependency.getString(info.stringRes, *info.args.toTypedArray())
                }
            }
        }
    }

    /**
     * Mirrors bindRightActions for startActions, and controls left swipe.
     */
    @SuppressLint("NewApi")
    private fun bindLeftActions(item: AccountItem) {
        val layoutInflater = LayoutInflater.from(itemView.context)
        binding.startActions.apply {
            removeAllViews()
            item.startActions.forEach { action ->
                val binding = AccountSelectorActionBinding.inflate(
                    layoutInflater, this, false
                )
                binding.root.apply {
                    setImageResource(action.iconRes)
                    setOnClickListener { actionClickListener.invoke(item, action) }
                }
                addView(binding.root)
            }
        }
        binding.root.setLeftSwipeEnabled(item.startActions.isNotEmpty())
    }

    // Toggles the item's clickability as the swipe layout changes state.
    private class SwipeStateListener(
        private val binding: CardSwipeItemBinding,
    ) : SwipeLayout.SwipeListener {

        override fun onClose(layout: SwipeLayout) {
        }

        override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {
        }

        override fun onOpen(layout: SwipeLayout) {
        }

        /**
         * Clicks come back as soon as closing begins, not when the row is fully closed.
         */
        override fun onStartClose(layout: SwipeLayout) {
            binding.item.isEnabled = true
        }

        /**
         * Disabled as opening begins, so a drag that started as a touch does not also fire the row
         * click.
         */
        override fun onStartOpen(layout: SwipeLayout) {
            binding.item.isEnabled = false
        }

        override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {
        }
    }

    companion object
}
