/*
 * Binds one card product state into a two-sided card view that flips between front and back using
 * paired rotation, scale and visibility animators. bind first cancels pending work. It then fills
 * the balance, text fields, background, icon and CVV button, and last picks a side from the
 * product channel and state. Taps are forwarded to the listener as CardDetailsTopInteraction
 * values. Showing or hiding the loading indicator is posted to the main looper and guarded by
 * flags, so repeated requests collapse into one post. saveAnimationState and restoreAnimationState
 * let a caller drop those posts and replay them later.
 */
package app.carddetails2

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.TypeEvaluator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import app.carddetails2.CardDetailsTopInteractionListener.CardDetailsTopInteraction
import app.payments3.ActivationStatus
import app.payments3.CardStatus
import app.payments3.ProductChannel
import app.ui.binding2.CardDetailsBinding
import card.ui.CardWidgetState
import com.google.android.material.card.MaterialCardView
import com.zallavo.wallet.R
import kotlin.math.cos
import recycler.KoinViewHolder

/**
 * isFrontSide and the animators belong to the holder, not the item, so a recycled holder keeps its
 * last side and flips from there when rebound.
 */
class CardDetailsTopViewHolder(
    containerView: View,
    private val interactionListener: CardDetailsTopInteractionListener
) : KoinViewHolder<CardWidgetState.ProductState>(containerView) {

    private val binding: CardDetailsBinding = CardDetailsBinding.bind(containerView)
    private val frontCard: MaterialCardView = binding.cardFront
    private val backCard: MaterialCardView = binding.cardBack

    // Scale curve for the flip; falls back to 1 where the formula is undefined
    private val scaleInterpolator = TimeInterpolator { input ->
        val cos = cos(input * Math.PI.toFloat())
        // Gives 1 at t=0 (1/1) and at t=1 (-1/-1), and below 1 in between: t=0.25 gives 0.5/0.707
        // ≈ 0.71. Each card therefore shrinks during the flip and ends at full size. Because the
        // scale animators run from 0 to 1, this output is the scale itself.
        val result = (1 - 2 * input) / cos
        if (result.isNaN()) 1f else result
    }
    private val linearInterpolator = LinearInterpolator()
    /**
     * Keeps the start visibility for the first half of the run and switches to the end value after
     * it. With the 500 ms animators, a side appears or disappears at 250 ms, when its rotation is
     * at 90 or 270 degrees and the card is edge-on.
     */
    private val visibilityEvaluator = TypeEvaluator<Int> { input, from, to ->
        val result: Int? = if (input <= 0.5f) from else null
        result ?: to
    }

    /**
     * Every animator shares the 500 ms duration, so the rotation, scale and visibility of both
     * sides stay in step when started together.
     */
    private val frontScaleXAnimator = ObjectAnimator.ofFloat(frontCard, "scaleX", 0f, 1f).apply {
        duration = 500L
        interpolator = scaleInterpolator
    }

    private val frontScaleYAnimator = ObjectAnimator.ofFloat(frontCard, "scaleY", 0f, 1f).apply {
        duration = 500L
        interpolator = scaleInterpolator
    }

    private val backScaleXAnimator = ObjectAnimator.ofFloat(backCard, "scaleX", 0f, 1f).apply {
        duration = 500L
        interpolator = scaleInterpolator
    }

    private val backScaleYAnimator = ObjectAnimator.ofFloat(backCard, "scaleY", 0f, 1f).apply {
        duration = 500L
        interpolator = scaleInterpolator
    }

    /**
     * Flip-out turns a side from 0 to 180 degrees, away from the viewer. Flip-in turns the other
     * side from 180 to 360, so that side faces the viewer only in the second half.
     */
    private val frontFlipOutAnimator = ObjectAnimator.ofFloat(frontCard, "rotationY", 0f, 180f).apply {
        duration = 500L
        interpolator = linearInterpolator
    }

    /**
     * The visibility animators use visibilityEvaluator instead of interpolating integers between
     * the View visibility constants.
     */
    private val frontHideAnimator = ObjectAnimator.ofInt(frontCard, "visibility", View.VISIBLE, View.INVISIBLE).apply {
        duration = 500L
        interpolator = linearInterpolator
        setEvaluator(visibilityEvaluator)
    }

    private val backFlipOutAnimator = ObjectAnimator.ofFloat(backCard, "rotationY", 0f, 180f).apply {
        duration = 500L
        interpolator = linearInterpolator
    }

    private val backHideAnimator = ObjectAnimator.ofInt(backCard, "visibility", View.VISIBLE, View.INVISIBLE).apply {
        duration = 500L
        interpolator = linearInterpolator
        setEvaluator(visibilityEvaluator)
    }

    private val frontFlipInAnimator = ObjectAnimator.ofFloat(frontCard, "rotationY", 180f, 360f).apply {
        duration = 500L
        interpolator = linearInterpolator
    }

    private val frontShowAnimator = ObjectAnimator.ofInt(frontCard, "visibility", View.INVISIBLE, View.VISIBLE).apply {
        duration = 500L
        interpolator = linearInterpolator
        setEvaluator(visibilityEvaluator)
    }

    private val backFlipInAnimator = ObjectAnimator.ofFloat(backCard, "rotationY", 180f, 360f).apply {
        duration = 500L
        interpolator = linearInterpolator
    }

    private val backShowAnimator = ObjectAnimator.ofInt(backCard, "visibility", View.INVISIBLE, View.VISIBLE).apply {
        duration = 500L
        interpolator = linearInterpolator
        setEvaluator(visibilityEvaluator)
    }

    /**
     * This is a Handler of the holder's own, so removeCallbacksAndMessages(null) on it drops only
     * what this holder posted.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper after scheduleShow and clears showPending, so a later scheduleShow
     * posts again.
     */
    private val showCallback: () -> Unit = {
        binding.cardLoading.visibility = View.VISIBLE
        showPending = false
    }
    private val hideCallback: () -> Unit = {
        binding.cardLoading.visibility = View.GONE
        hidePending = false
    }
    /**
     * Starts true, so a first bind that needs the front side runs no animation, while one that
     * needs the back side flips at once.
     */
    private var isFrontSide = true
    /**
     * Set while a show or hide post is queued, so scheduleShow and scheduleHide post at most once
     * until the callback runs or resetState clears the flag.
     */
    private var showPending = false
    private var hidePending = false
    /**
     * Copies taken by saveAnimationState and consumed by restoreAnimationState.
     */
    private var savedShowPending = false
    private var savedHidePending = false

    /**
     * The balance buttons are wired once here because their clicks carry no item data, unlike the
     * copy and CVV buttons, which are set on every bind.
     */
    init {
        with(dependency) {
            binding.showBalanceText.text = getString(R.string.show_balance_button)
        }
        binding.showBalance.setOnClickListener {
            interactionListener.onInteraction(CardDetailsTopInteraction.ShowBalanceClick)
        }
        binding.hideBalance.setOnClickListener {
            interactionListener.onInteraction(CardDetailsTopInteraction.HideBalanceClick)
        }
    }

    /**
     * Re-posts what saveAnimationState recorded, clearing each saved flag first. If both were
     * saved, show is posted before hide, so the loading indicator ends up gone once the looper
     * runs both.
     */
    fun restoreAnimationState() {
        if (savedShowPending) {
            savedShowPending = false
            scheduleShow()
        }
        if (savedHidePending) {
            savedHidePending = false
            scheduleHide()
        }
    }

    /**
     * Call this before restoreAnimationState. It records the pending posts and then cancels them
     * through resetState, so nothing runs until restore posts them again.
     */
    fun saveAnimationState() {
        savedShowPending = showPending
        savedHidePending = hidePending
        resetState()
    }

    override fun bind(item: CardWidgetState.ProductState) {
        // Dropping the posts left by the previous item comes first, so only the show or hide
        // chosen by bindContent for this item reaches the loading view.
        resetState()
        bindBalance(item)
        bindContent(item)
        bindBackground(item)
        bindHostIcon(item)
        bindCvvButton(item)
        // The side is chosen last, after the content that the flip will reveal has been set.
        updateFlip(item)
    }

    /**
     * Used when sensitive details are absent or still loading. It empties every label and value,
     * posts a show of the loading indicator, and hides the copy button with its listener removed.
     */
    private fun clearDetails() {
        binding.cardExpirationDateLabel.text = null
        binding.cardCvvLabel.text = null
        binding.cardPan.text = null
        binding.cardHolder.text = null
        binding.cardExpirationDate.text = null
        binding.cardCvv.text = null
        scheduleShow()
        binding.copyPan.visibility = View.GONE
        binding.copyPan.setOnClickListener(null)
    }

    /**
     * Shows the secured PAN and a dotted CVV; the CVV label uses the CVC title only for
     * VIRTUAL_CSC.
     */
    private fun bindCardInfo(item: CardWidgetState.ProductState.NoSensitiveDataState) {
        with(dependency) {
            binding.cardExpirationDateLabel.text = getString(R.string.card_details_top_validity_title)
            binding.cardCvvLabel.text = getString(when (item.productType) {
                ProductChannel.PLASTIC_HOST, ProductChannel.VIRTUAL_HOST -> R.string.card_details_top_cvv_title
                ProductChannel.VIRTUAL_CSC -> R.string.card_details_top_cvс_title
            })
            binding.cardPan.text = item.securedPan
            binding.cardHolder.text = item.holder
            binding.cardExpirationDate.text = item.expirationDate
            binding.cardCvv.text = "∙∙∙"
            // The hide is posted rather than applied, so resetState or saveAnimationState can
            // still cancel it.
            scheduleHide()
            binding.copyPan.visibility = View.GONE
            binding.copyPan.setOnClickListener(null)
        }
    }

    /**
     * ACTIVE concealment hides the amount and offers the show button, and INACTIVE shows the
     * amount and the hide button. Any other status shows the amount with neither button. The
     * amount is formatted even while hidden. While the state is loading, the balance view stays
     * visible but empty.
     */
    private fun bindBalance(item: CardWidgetState.ProductState) {
        when (item) {
            is CardWidgetState.ProductState.LoadingState -> {
                binding.cardBalance.visibility = View.VISIBLE
                binding.hideBalance.visibility = View.GONE
                binding.showBalance.visibility = View.GONE
                binding.cardBalance.text = null
            }
            is CardWidgetState.ProductState.NoSensitiveDataState -> {
                binding.cardBalance.visibility =
                        if (item.balanceConcealmentState != ActivationStatus.ACTIVE) View.VISIBLE else View.GONE
                binding.hideBalance.visibility =
                        if (item.balanceConcealmentState == ActivationStatus.INACTIVE) View.VISIBLE else View.GONE
                binding.showBalance.visibility =
                        if (item.balanceConcealmentState == ActivationStatus.ACTIVE) View.VISIBLE else View.GONE
                binding.cardBalance.text = dependency.formatAmount(item.balance)
            }
            is CardWidgetState.ProductState.LoadedState -> {
                binding.cardBalance.visibility =
                        if (item.balanceConcealmentState != ActivationStatus.ACTIVE) View.VISIBLE else View.GONE
                binding.hideBalance.visibility =
                        if (item.balanceConcealmentState == ActivationStatus.INACTIVE) View.VISIBLE else View.GONE
                binding.showBalance.visibility =
                        if (item.balanceConcealmentState == ActivationStatus.ACTIVE) View.VISIBLE else View.GONE
                binding.cardBalance.text = dependency.formatAmount(item.balance)
            }
        }
    }

    private fun bindHostIcon(item: CardWidgetState.ProductState) {
        binding.cardFrontLayout.setImageResource(when (item.productType) {
            ProductChannel.PLASTIC_HOST -> R.drawable.ic_card_front_host_plastic
            ProductChannel.VIRTUAL_HOST -> R.drawable.ic_card_front_host_virtual
            ProductChannel.VIRTUAL_CSC -> R.drawable.ic_card_front_host_csc
        })
    }

    private fun scheduleHide() {
        if (!hidePending) {
            hidePending = true
            handler.post(hideCallback)
        }
    }

    private fun scheduleShow() {
        if (!showPending) {
            showPending = true
            handler.post(showCallback)
        }
    }

    /**
     * Clears both flags along with the posts, because a flag left set would keep later schedule
     * calls from posting.
     */
    private fun resetState() {
        showPending = false
        hidePending = false
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * A true result selects the back side. Plastic cards flip when not ISSUED or while sensitive
     * data loads; in a loaded state they flip only when ISSUED. Virtual host cards flip while
     * sensitive data loads or once it is loaded. CSC cards flip only when there is no sensitive
     * data. Example: an ISSUED plastic card with no sensitive data and nothing loading stays on
     * the front.
     */
    private fun updateFlip(item: CardWidgetState.ProductState) {
        if (when (item.productType) {
                ProductChannel.PLASTIC_HOST -> when (item) {
                    is CardWidgetState.ProductState.LoadingState -> false
                    is CardWidgetState.ProductState.NoSensitiveDataState -> item.status != CardStatus.ISSUED || (item.status == CardStatus.ISSUED && item.sensitiveDataLoading)
                    is CardWidgetState.ProductState.LoadedState -> item.status == CardStatus.ISSUED
                }
                ProductChannel.VIRTUAL_HOST -> when (item) {
                    is CardWidgetState.ProductState.LoadingState -> false
                    is CardWidgetState.ProductState.NoSensitiveDataState -> item.sensitiveDataLoading
                    is CardWidgetState.ProductState.LoadedState -> true
                }
                ProductChannel.VIRTUAL_CSC -> when (item) {
                    is CardWidgetState.ProductState.LoadingState -> false
                    is CardWidgetState.ProductState.NoSensitiveDataState -> true
                    is CardWidgetState.ProductState.LoadedState -> false
                }
            }) {
            showBackSide()
        } else {
            showFrontSide()
        }
    }

    /**
     * Does nothing if the front is already shown. Both sides run the scale curve; the back turns
     * out and hides at half time, and the front turns in and appears at half time.
     */
    private fun showFrontSide() {
        if (!isFrontSide) {
            isFrontSide = true
            frontScaleXAnimator.start()
            frontScaleYAnimator.start()
            backFlipOutAnimator.start()
            backHideAnimator.start()
            backScaleXAnimator.start()
            backScaleYAnimator.start()
            frontFlipInAnimator.start()
            frontShowAnimator.start()
        }
    }

    /**
     * Mirror of showFrontSide: the front turns out and hides, and the back turns in and shows.
     */
    private fun showBackSide() {
        if (isFrontSide) {
            isFrontSide = false
            frontScaleXAnimator.start()
            frontScaleYAnimator.start()
            frontFlipOutAnimator.start()
            frontHideAnimator.start()
            backScaleXAnimator.start()
            backScaleYAnimator.start()
            backFlipInAnimator.start()
            backShowAnimator.start()
        }
    }

    /**
     * The button appears for ISSUED plastic cards outside the loading state, for every virtual
     * host state, and never for CSC. While the whole state loads, it is disabled with no listener.
     * With no sensitive data it asks to show the CVV and is disabled while that load runs. Once
     * data is loaded, it asks to hide the CVV.
     */
    private fun bindCvvButton(item: CardWidgetState.ProductState) {
        if (when (item.productType) {
                ProductChannel.PLASTIC_HOST -> when (item) {
                    is CardWidgetState.ProductState.LoadingState -> false
                    is CardWidgetState.ProductState.NoSensitiveDataState -> item.status == CardStatus.ISSUED
                    is CardWidgetState.ProductState.LoadedState -> item.status == CardStatus.ISSUED
                }
                ProductChannel.VIRTUAL_HOST -> true
                ProductChannel.VIRTUAL_CSC -> false
            }) {
            binding.showHideButton.visibility = View.VISIBLE
            when (item) {
                is CardWidgetState.ProductState.LoadingState -> {
                    binding.showHideButton.isEnabled = false
                    binding.showHideButton.text = dependency.getString(R.string.card_details_top_show_cvv_button)
                    binding.showHideButton.setOnClickListener(null)
                }
                is CardWidgetState.ProductState.NoSensitiveDataState -> {
                    binding.showHideButton.isEnabled = !item.sensitiveDataLoading
                    binding.showHideButton.text = dependency.getString(R.string.card_details_top_show_cvv_button)
                    binding.showHideButton.setOnClickListener {
                        interactionListener.onInteraction(CardDetailsTopInteraction.ShowCvvClick)
                    }
                }
                is CardWidgetState.ProductState.LoadedState -> {
                    binding.showHideButton.isEnabled = true
                    binding.showHideButton.text = dependency.getString(R.string.card_details_top_hide_cvv_button)
                    binding.showHideButton.setOnClickListener {
                        interactionListener.onInteraction(CardDetailsTopInteraction.HideCvvClick)
                    }
                }
            }
        } else {
            binding.showHideButton.visibility = View.GONE
        }
    }

    /**
     * Only CSC cards get a different back background.
     */
    private fun bindBackground(item: CardWidgetState.ProductState) {
        binding.cardBackLayout.setBackgroundResource(when (item.productType) {
            ProductChannel.PLASTIC_HOST, ProductChannel.VIRTUAL_HOST -> R.drawable.background_card_details_top_host_back
            ProductChannel.VIRTUAL_CSC -> R.drawable.background_card_details_top_csc_back
        })
    }

    /**
     * The label colour depends only on the channel. Content follows the state: an ISSUED plastic
     * or a virtual host card without sensitive data gets cleared details and the loading
     * indicator, while other cards without it get masked info. A loaded state flagged
     * noSensitiveData is converted and shown masked; any other loaded state shows full details
     * with copy.
     */
    private fun bindContent(item: CardWidgetState.ProductState) {
        val context = itemView.context
        val labelColor = ContextCompat.getColor(context, when (item.productType) {
            ProductChannel.PLASTIC_HOST, ProductChannel.VIRTUAL_HOST -> R.color.on_surface_secondary
            ProductChannel.VIRTUAL_CSC -> R.color.on_dark_color_surface
        })
        binding.cardExpirationDateLabel.setTextColor(labelColor)
        binding.cardCvvLabel.setTextColor(labelColor)
        when (item) {
            is CardWidgetState.ProductState.LoadingState -> clearDetails()
            is CardWidgetState.ProductState.NoSensitiveDataState -> when (item.productType) {
                ProductChannel.PLASTIC_HOST -> if (item.status == CardStatus.ISSUED) clearDetails() else bindCardInfo(item)
                ProductChannel.VIRTUAL_HOST -> clearDetails()
                ProductChannel.VIRTUAL_CSC -> bindCardInfo(item)
            }
            is CardWidgetState.ProductState.LoadedState -> if (item.noSensitiveData) bindCardInfo(item.toNoSensitiveData()) else bindCopyDetails(item)
        }
    }

    /**
     * Shows the full PAN and CVV and enables copying. The click sends the PAN captured from this
     * item, not the text in the view.
     */
    private fun bindCopyDetails(item: CardWidgetState.ProductState.LoadedState) {
        with(dependency) {
            binding.cardExpirationDateLabel.text = getString(R.string.card_details_top_validity_title)
            binding.cardCvvLabel.text = getString(when (item.productType) {
                ProductChannel.PLASTIC_HOST, ProductChannel.VIRTUAL_HOST -> R.string.card_details_top_cvv_title
                ProductChannel.VIRTUAL_CSC -> R.string.card_details_top_cvс_title
            })
            binding.cardPan.text = item.pan
            binding.cardHolder.text = item.holder
            binding.cardExpirationDate.text = item.expirationDate
            binding.cardCvv.text = item.cvv
            scheduleHide()
            binding.copyPan.visibility = View.VISIBLE
            binding.copyPan.setOnClickListener {
                interactionListener.onInteraction(CardDetailsTopInteraction.CopyPanClick(item.pan))
            }
        }
    }
}
