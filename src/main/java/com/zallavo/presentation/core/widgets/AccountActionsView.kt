/*
 * A row of account action buttons that forwards taps to optional callbacks and is configured from
 * an ActionConfig. render sets each button's visibility and enabled state and, if the config asks,
 * fills a loading overlay with one looping Lottie animation per visible button. setLoading then
 * swaps between the button row and that overlay. render must run before setLoading, since
 * setLoading reads the stored config.
 */
package com.zallavo.presentation.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.zallavo.wallet.R
import app.ui.binding2.AccountActionsBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import strings.StringProvider
import app.ui.widgets.ActionConfig

class AccountActionsView(context: Context, attrs: AttributeSet) :
        FrameLayout(context, attrs), KoinComponent {

    /**
     * Inflated with this view as parent, so the layout is attached immediately.
     */
    val binding = AccountActionsBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Each listener may stay null, in which case a tap on that action does nothing.
     */
    var freezeListener: (() -> Unit)? = null

    var addMoneyListener: (() -> Unit)? = null

    var exchangeListener: (() -> Unit)? = null

    var sendListener: (() -> Unit)? = null

    var detailsListener: (() -> Unit)? = null

    var editListener: (() -> Unit)? = null

    private lateinit var viewState: ActionConfig

    /**
     * Injected lazily; first resolved by the label assignments in init.
     */
    private val stringProvider by inject<StringProvider>()

    init {
        binding.freezeIcon.setOnClickListener { onFreezeClicked(it) }
        binding.addMoneyIcon.setOnClickListener { onAddMoneyClicked(it) }
        binding.exchangeIcon.setOnClickListener { onExchangeClicked(it) }
        binding.sendIcon.setOnClickListener { onSendClicked(it) }
        binding.detailsIcon.setOnClickListener { onDetailsClicked(it) }
        binding.editIcon.setOnClickListener { onEditClicked(it) }
        // The freeze label is not set here; render supplies it from the config.
        binding.addMoneyText.text = stringProvider.getString(R.string.accounts_action_add_money)
        binding.exchangeText.text = stringProvider.getString(R.string.accounts_action_exchange)
        binding.sendText.text = stringProvider.getString(R.string.accounts_action_send)
        binding.detailsText.text = stringProvider.getString(R.string.accounts_action_details)
    }


    /**
     * Evaluates to Unit whether or not a listener is set; the clicked view is not used.
     */
    private fun onFreezeClicked(view: View) = freezeListener?.invoke() ?: Unit

    private fun onAddMoneyClicked(view: View) = addMoneyListener?.invoke() ?: Unit

    private fun onExchangeClicked(view: View) = exchangeListener?.invoke() ?: Unit

    private fun onSendClicked(view: View) = sendListener?.invoke() ?: Unit

    private fun onDetailsClicked(view: View) = detailsListener?.invoke() ?: Unit

    private fun onEditClicked(view: View) = editListener?.invoke() ?: Unit


    /**
     * Show the loading animation for the buttons that are visible
     */
    private fun showActionAnimations(context: Context) {
        // Cleared first so repeated renders replace the animations instead of piling them up.
        binding.loadingOverlay.removeAllViews()

        binding.actionButtons.children
                .filter { it.visibility == View.VISIBLE } // only show animations for the buttons that are visible
                .forEach {
                    LottieAnimationView(context).apply {
                        // Zero width with weight 1 gives each animation an equal share, e.g. a
                        // quarter each when four buttons are visible.
                        layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                        repeatCount = LottieDrawable.INFINITE
                        setAnimation(R.raw.accounts_action_overlay)
                    }.also {
                        binding.loadingOverlay.addView(it)
                        it.playAnimation()
                    }
                }
    }


    /**
     * Render a new ViewState
     */
    fun render(config: ActionConfig) {
        viewState = config
        with(binding) {
            freezeContainer.visibility = if (config.freezeVisible) View.VISIBLE else View.GONE
            // A null freeze text shows as an empty label.
            freezeText.text = config.freezeText ?: ""
            freezeIcon.isEnabled = config.freezeEnabled
            freezeText.isEnabled = config.freezeEnabled

            detailsContainer.visibility = if (config.detailsVisible) View.VISIBLE else View.GONE
            detailsIcon.isEnabled = config.detailsEnabled
            detailsText.isEnabled = config.detailsEnabled

            exchangeContainer.visibility = if (config.exchangeVisible) View.VISIBLE else View.GONE
            exchangeIcon.isEnabled = config.exchangeEnabled
            exchangeText.isEnabled = config.exchangeEnabled

            addingContainer.visibility = if (config.addVisible) View.VISIBLE else View.GONE
            addMoneyIcon.isEnabled = config.addEnabled
            addMoneyText.isEnabled = config.addEnabled

            sendContainer.visibility = if (config.sendVisible) View.VISIBLE else View.GONE
            sendIcon.isEnabled = config.sendEnabled
            sendText.isEnabled = config.sendEnabled

            editContainer.visibility = if (config.editVisible) View.VISIBLE else View.GONE
            editIcon.isEnabled = config.editEnabled
            editText.isEnabled = config.editEnabled

            // Animations start playing here even while the overlay may still be hidden; setLoading
            // only toggles visibility.
            if (config.enableLoadingAnimations) {
                showActionAnimations(context)
            }
        }
    }

    /**
     * set whether any action is loading, or none are loading. No granular control for now
     */
    fun setLoading(isLoading: Boolean) {
        // Throws if render has never run. When the config disables loading animations, loading
        // requests are ignored and the buttons stay shown.
        if (!viewState.enableLoadingAnimations) return
        // Loading hides the buttons and shows the overlay in their place; false reverses it.
        binding.actionButtons.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.loadingOverlay.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
