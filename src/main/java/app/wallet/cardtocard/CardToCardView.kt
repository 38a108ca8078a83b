/*
 * Binds the transfer actions layout. It connects three click containers to navigation events, sets
 * their labels from StringProvider, and adds a looping Lottie animation over each visible button.
 * render then shows either the buttons or the loading overlay, depending on state.loading.
 * bindView calls super.bind before addLottieOverlays, which reads view as TransferActionsBinding.
 */
package app.wallet.cardtocard

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.zallavo.wallet.R
import app.accounts4.CardToCardState
import app.accounts4.NavigationEvent
import app.ui.binding2.TransferActionsBinding
import androidx.viewbinding.ViewBinding
import mvi.BaseMviView
import app.mvi.ViewState
import strings.StringProvider

class CardToCardView(
    private val stringResources: StringProvider
) : BaseMviView<ViewState, NavigationEvent, app.mvi.Event, ViewBinding>() {

    /**
     * A binding of any other type fails this cast with a ClassCastException.
     */
    override fun bind(binding: ViewBinding, eventDispatcher: (NavigationEvent) -> Unit) {
        bindView(binding as TransferActionsBinding, eventDispatcher)
    }

    fun bindView(binding: TransferActionsBinding, eventDispatcher: (NavigationEvent) -> Unit) {
        super.bind(binding, eventDispatcher)

        binding.allContainer.setOnClickListener { onZaltaFenClick() }
        binding.scanQrContainer.setOnClickListener { onScanQrClick() }
        binding.requestFundContainer.setOnClickListener { onAllTransfersClick() }
        binding.requestFundText.text = stringResources.getString(R.string.request_funds)
        binding.scanQrText.text = stringResources.getString(R.string.scan_qr_code)
        binding.allText.text = stringResources.getString(R.string.all_transfers)
        addLottieOverlays()
    }

    fun renderState(state: CardToCardState) {
        val transferActionsBinding = view as TransferActionsBinding
        // When loading is true, the buttons are hidden and the overlay is shown. When it is false,
        // the reverse happens.
        transferActionsBinding.transferButtons.isVisible = !state.loading
        transferActionsBinding.loadingOverlay.isVisible = state.loading
    }

    override fun render(viewState: ViewState) {
        renderState(viewState as CardToCardState)
    }

    private fun addLottieOverlays() {
        val transferActionsBinding = view as TransferActionsBinding
        // Clearing first means binding again does not stack duplicate animations.
        transferActionsBinding.loadingOverlay.removeAllViews()
        val transferButtons = transferActionsBinding.transferButtons
        // Only children visible at bind time get an overlay. Width 0 with weight 1 shares the row
        // equally, so with three visible buttons each animation takes a third of the width.
        for (index in 0 until transferButtons.childCount) {
            val child = transferButtons.getChildAt(index)
            if (child.isVisible) {
                val context = transferActionsBinding.root.context
                val animationView = LottieAnimationView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                    // Repeats the animation indefinitely until the overlay is hidden.
                    repeatCount = LottieDrawable.INFINITE
                    setAnimation(R.raw.accounts_action_overlay)
                }
                transferActionsBinding.loadingOverlay.addView(animationView)
                animationView.playAnimation()
            }
        }
    }

    private fun onZaltaFenClick() {
        dispatch(NavigationEvent.NavigateBack)
    }

    private fun onScanQrClick() {
        dispatch(NavigationEvent.NavigateToAccounts)
    }

    private fun onAllTransfersClick() {
        dispatch(NavigationEvent.NavigateHome)
    }
}
