/*
 * Draws the selected card account: artwork for its product channel, a status badge with text, and
 * freeze animations on a front and a back layer. render is the entry point. It skips non-card
 * accounts and shows a loading overlay while the wallet is idle. Otherwise it sets up the click
 * target, the badge and the animations. renderEvent drives the same animations and a loading
 * indicator from freeze and unfreeze events, and both paths share frontFrozen and backFrozen to
 * decide whether an in or out animation still has to play.
 */
package com.zallavo.presentation.fragments.accounts

import app.accounts.model.AccountsState
import app.accounts.model.ReviewEvent
import app.accounts.model.isWalletIdle
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.accounts2.hideAnimationView
import app.accounts2.showAnimationView
import com.zallavo.wallet.R
import app.ui.binding2.LayoutAccountCardBinding
import app.core.fragments.getDimensionFromView
import app.core.fragments.showToast
import app.model2.PaymentAccount
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.payments3.CardStatus
import app.payments3.ProductChannel
import strings.StringProvider

class CardAccountRendererView constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), KoinComponent {

    private val binding = LayoutAccountCardBinding.inflate(LayoutInflater.from(context), this)
    private val stringResources by inject<StringProvider>()

    /**
     * Records whether each layer last played its freeze-in animation, so an in or out animation
     * runs only when that layer actually changes state.
     */
    private var frontFrozen = false
    private var backFrozen = false

    /**
     * Set by the owner; a click on a frozen card calls unfreezeClickListener, any other click
     * calls detailsClickListener, and a null listener makes the click do nothing.
     */
    internal var unfreezeClickListener: (() -> Unit)? = null
    internal var detailsClickListener: (() -> Unit)? = null

    /**
     * All four play methods flip the flag first, then load the raw animation and start it.
     * Example: two FROZEN renders in a row call playBackIn twice, but only the first plays.
     */
    private fun playBackIn() {
        if (!backFrozen) {
            backFrozen = true
            with(binding.frozenBack) {
                setAnimation(R.raw.animation_freeze_back_in)
                playAnimation()
            }
        }
    }

    private fun playBackOut() {
        if (backFrozen) {
            backFrozen = false
            with(binding.frozenBack) {
                setAnimation(R.raw.animation_freeze_back_out)
                playAnimation()
            }
        }
    }

    private fun playFrontIn() {
        if (!frontFrozen) {
            frontFrozen = true
            with(binding.frozenFront) {
                setAnimation(R.raw.animation_freeze_front_in)
                playAnimation()
            }
        }
    }

    private fun playFrontOut() {
        if (frontFrozen) {
            frontFrozen = false
            with(binding.frozenFront) {
                setAnimation(R.raw.animation_freeze_front_out)
                playAnimation()
            }
        }
    }

    /**
     * Gives the badge size, drawable id and text. FROZEN has drawable 0 and relies on the freeze
     * animations; unlisted statuses get size 0, no drawable and no text, which collapses the
     * badge.
     */
    private fun statusDisplay(account: PaymentAccount.CardAccount) =
        when (account.status) {
            CardStatus.FROZEN -> Triple(
                getDimensionFromView(R.dimen.card_status_freeze_image_size),
                0,
                stringResources.getString(R.string.accounts_status_frozen_text)
            )
            CardStatus.BLOCKED -> Triple(
                getDimensionFromView(R.dimen.card_status_unavailable_image_size),
                R.drawable.ic_card_status_blocked,
                stringResources.getString(R.string.accounts_status_blocked_text)
            )
            CardStatus.CLOSED -> Triple(
                getDimensionFromView(R.dimen.card_status_unavailable_image_size),
                R.drawable.ic_card_status_closed,
                stringResources.getString(R.string.accounts_status_closed_text)
            )
            CardStatus.EXPIRED -> Triple(
                getDimensionFromView(R.dimen.card_status_unavailable_image_size),
                R.drawable.ic_card_status_expired,
                stringResources.getString(R.string.accounts_status_expired_text)
            )
            CardStatus.DELIVERY -> Triple(
                getDimensionFromView(R.dimen.card_status_delivery_image_size),
                R.drawable.ic_card_status_delivery,
                null
            )
            else -> Triple(0, 0, null)
        }

    private fun renderState(account: PaymentAccount.CardAccount, state: AccountsState) {
        // While idle, renderAccount is skipped, so the click handling and status from the previous
        // render stay as they were.
        if (state.isWalletIdle) {
            binding.cardImage.visibility = View.GONE
            binding.operationAnimationsContainer.visibility = View.GONE
            binding.loadingOverlay.visibility = View.VISIBLE
            binding.loadingOverlay.playAnimation()
        } else {
            binding.cardImage.visibility = View.VISIBLE
            binding.operationAnimationsContainer.visibility = View.VISIBLE
            binding.loadingOverlay.visibility = View.GONE
            renderAccount(account, state)
        }
    }

    private fun renderAccount(account: PaymentAccount.CardAccount, state: AccountsState) {
        // A frozen card is clickable only while no unfreeze is in progress, and its click requests
        // an unfreeze. Every other status is always enabled and opens details.
        when (account.status) {
            CardStatus.FROZEN -> {
                isEnabled = !state.unfreezeProgress
                setOnClickListener { unfreezeClickListener?.invoke() }
            }
            else -> {
                isEnabled = true
                setOnClickListener { detailsClickListener?.invoke() }
            }
        }

        // Card artwork drawable for each product channel
        val cardImageRes = when (account.type) {
            // The when has no else, so adding a ProductChannel value will not compile until it
            // gets artwork here.
            ProductChannel.VIRTUAL_HOST -> R.drawable.img_account_card_host
            ProductChannel.VIRTUAL_CSC -> R.drawable.img_account_card_csc
            ProductChannel.PLASTIC_HOST -> R.drawable.img_account_card_plastic
        }
        binding.apply {
            cardImage.setImageResource(cardImageRes)
            // The overlay covers exactly the statuses that statusDisplay gives a badge.
            imageOverlay.isVisible = account.status in listOf(
                CardStatus.FROZEN,
                CardStatus.BLOCKED,
                CardStatus.CLOSED,
                CardStatus.EXPIRED,
                CardStatus.DELIVERY
            )
        }

        val (imageSize, imageRes, statusText) = statusDisplay(account)
        binding.statusImage.apply {
            // Reassigning the edited layoutParams makes the view lay out again at the badge size.
            layoutParams = layoutParams.apply {
                width = imageSize
                height = imageSize
            }
            setImageResource(imageRes)
        }
        // Frozen cards put their text in frozenText and turn both layers on. Other statuses use
        // statusText, where null clears it, and turn both layers off.
        if (account.status == CardStatus.FROZEN) {
            binding.statusText.isVisible = false
            binding.frozenText.isVisible = true
            binding.frozenText.setText(statusText)
            playFrontIn()
            playBackIn()
        } else {
            binding.frozenText.isVisible = false
            binding.statusText.isVisible = true
            binding.statusText.setText(statusText)
            playFrontOut()
            playBackOut()
        }
    }

    /**
     * Each event moves one layer and the loading indicator, and failures also toast the error
     * message. Because of the flags, a later render with the settled status finds the layers
     * already in place and plays nothing.
     */
    fun renderEvent(event: ReviewEvent.FreezeFailureState) {
        return when (event) {
            ReviewEvent.FreezeFailureState.FreezeRequested -> {
                playFrontIn()
                binding.frozenLoading.showAnimationView()
            }
            ReviewEvent.FreezeFailureState.UnfreezeRequested -> {
                showToast(stringResources.getString(R.string.accounts_message_card_frozen))
                playBackIn()
                binding.frozenLoading.hideAnimationView()
            }
            is ReviewEvent.FreezeFailureState.FreezeRequestFailed -> {
                showToast(event.error.message)
                playFrontOut()
                binding.frozenLoading.hideAnimationView()
            }
            ReviewEvent.FreezeFailureState.Frozen -> {
                playBackOut()
                binding.frozenLoading.showAnimationView()
            }
            ReviewEvent.FreezeFailureState.Unfrozen -> {
                playFrontOut()
                binding.frozenLoading.hideAnimationView()
            }
            is ReviewEvent.FreezeFailureState.UnfreezeRequestFailed -> {
                showToast(event.error.message)
                playBackIn()
                binding.frozenLoading.hideAnimationView()
            }
        }
    }

    /**
     * For wallets or no account the view keeps whatever it last showed.
     */
    fun render(state: AccountsState) {
        val account = state.selectedAccount
        if (account is PaymentAccount.CardAccount) {
            renderState(account, state)
        }
    }

    /**
     * Clearing the flags lets the first render after reattaching replay the freeze-in animations
     * for a frozen card.
     */
    override fun onDetachedFromWindow() {
        frontFrozen = false
        backFrozen = false
        super.onDetachedFromWindow()
    }
}
