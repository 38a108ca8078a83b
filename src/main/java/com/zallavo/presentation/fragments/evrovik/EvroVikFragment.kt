/*
 * Shows the card promo screen: a row of product names, the selected product's description,
 * advantages and card image, and an issue button, all rebuilt from EvroVikState in render. Taps,
 * toolbar clicks, swipe refresh and back presses become EvroVikEvent dispatches to the view model,
 * and EvroVikError events show an error. The view model gets the fragment's state through
 * createParameters, and the presenter comes from the Koin scope under EvroVikModule's qualifier. A
 * renderer on the card surface is created in setUpViews, follows pause, resume and destroy, and a
 * static image replaces it when it is absent or the asset is marked fallback.
 */
package com.zallavo.presentation.fragments.evrovik

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.evrovik.EvroVikModule
import app.evrovik.EvroVikNavigator
import app.evrovik.toParcelable
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import mvi.Presenter
import app.payments3.Product
import app.payments3.ProductChannel
import app.payments3.RefreshMode
import app.promo.state.EvroVikError
import app.promo.state.EvroVikEvent
import app.promo.state.EvroVikNavigation
import app.promo.state.EvroVikState
import app.ui.binding2.EvroVikBinding
import app.ui.binding2.ProductNameItemBinding
import app.ui.binding2.PromoAdvantageItemBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class EvroVikFragment :
    BaseFragment<EvroVikState, EvroVikEvent, EvroVikError, EvroVikNavigation, EvroVikParcelable, EvroVikNavigator, EvroVikBinding>() {
    companion object {
        fun newInstance(state: EvroVikState): EvroVikFragment {
            // The state is stored in parcelable form, so it survives recreation and can later be
            // handed to the view model.
            return EvroVikFragment().withSavedState(state.toParcelable())
        }

        private fun EvroVikFragment.createParameters(): ParametersHolder {
            // The fragment's current state is the only parameter given to the view model built in
            // createViewModel.
            return parametersOf(this.state)
        }

        private fun EvroVikFragment.onProductClicked(product: Product, source: View?) {
            // Each click handler below only dispatches one fixed event; the View argument is not
            // used.
            viewModel.dispatch(EvroVikEvent.OnProductSelected(product))
        }

        private fun EvroVikFragment.onBackClicked(view: View?) {
            viewModel.dispatch(EvroVikEvent.Refresh)
        }

        private fun EvroVikFragment.onIssueClicked(view: View?) {
            viewModel.dispatch(EvroVikEvent.Retry)
        }

        private fun EvroVikFragment.onMoreInfoClicked(view: View?) {
            viewModel.dispatch(EvroVikEvent.Dismiss)
        }

        private fun EvroVikFragment.onRefreshed() {
            viewModel.dispatch(EvroVikEvent.Unlock)
        }

        // Scrolls the names row so that the selected item is visible.
        private fun scrollToSelected(view: View, binding: EvroVikBinding) {
            val scrollX = binding.namesScroll.scrollX
            val absLeft = view.left - scrollX
            val absRight = view.right - scrollX
            // Only an item fully out of view is scrolled to. With scrollX 300 and an item spanning
            // 100 to 250, absLeft is -200 and absRight is -50, so the row scrolls to 100 and the
            // item starts at the left edge; a partly visible item stays where it is.
            if (absLeft > binding.namesScroll.width || absRight < 0) {
                binding.namesScroll.scrollTo(view.left, 0)
            }
        }
    }

    /**
     * Set in setUpViews and cleared in onDestroyView; while it is null, bindCardImage shows the
     * static image instead.
     */
    private var helper: EvroVikRenderer? = null

    /**
     * Main-thread handler used to defer scrolling until after layout; its callbacks are removed in
     * onDestroyView so none runs against a destroyed view.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun bindAdvantageItem(binding: PromoAdvantageItemBinding, advantage: Product.Advantage): View {
        binding.vAdvantageTitle.setText(advantage.title)
        binding.vAdvantageDescription.setText(advantage.description)
        return binding.root
    }

    private fun bindProductItem(binding: ProductNameItemBinding, product: Product, isSelected: Boolean): View {
        binding.productName.setText(product.title)
        // The selected flag lets the item's layout show the chosen product differently from the
        // others.
        binding.root.isSelected = isSelected
        // Each item captures its own product, so a tap selects exactly the product that item was
        // built for.
        binding.root.setOnClickListener { source -> onProductClicked(product, source) }
        return binding.root
    }

    private fun setupToolbarClick() {
        binding.navBar.setOnClickListener { view -> onBackClicked(view) }
    }

    override fun onBackPressed(): Boolean {
        viewModel.dispatch(EvroVikEvent.Refresh)
        // Back is always reported as handled and sends the same Refresh event as the toolbar
        // click.
        return true
    }

    override fun setUpViews() {
        // The promo background colour is sent to the view model once per view setup.
        viewModel.dispatch(EvroVikEvent.OnSkyBoxColorChange(ContextCompat.getColor(requireActivity(), R.color.background_card_promo)))
        view?.applyImeAndNavInsets()
        binding.overlayProgress.root.setBackgroundResource(R.color.surface)
        setupToolbarClick()
        binding.moreAboutTariffs.setText(provider.getString(R.string.cards_promo_more_info_button))
        binding.issueNow.setOnClickListener { view -> onIssueClicked(view) }
        binding.moreAboutTariffs.setOnClickListener { view -> onMoreInfoClicked(view) }
        binding.swipeToRefreshContainer.setOnRefreshListener { onRefreshed() }
        val surface = binding.cardSurface
        // The renderer draws into the card surface; bindCardImage uses it to load card assets.
        helper = EvroVikRenderer.create(this, surface)
    }

    override fun createPresenter(): Presenter<EvroVikState, EvroVikEvent, EvroVikError, EvroVikNavigation, EvroVikParcelable, EvroVikNavigator> {
        return getKoinScope().get(qualifier = EvroVikModule.evroVikQualifier)
    }

    override fun handleEvent(event: EvroVikError) {
        return when (event) {
            is EvroVikError.IssueFailed -> {
                showError(event.error)
            }
            is EvroVikError.AssetError -> {
                showError(event.error)
            }
        }
    }

    override fun onDestroyView() {
        // Pending scroll posts and the renderer are released before super.onDestroyView runs.
        handler.removeCallbacksAndMessages(null)
        helper?.onDestroy()
        helper = null
        super.onDestroyView()
    }

    override fun onPause() {
        // The renderer is paused before the fragment and resumed after it, mirroring the lifecycle
        // order.
        helper?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        helper?.onResume()
    }

    fun setProgressVisible(visible: Boolean) {
        // Passing true hides the card cover and false shows it.
        binding.cardCover.setVisibility(if (visible) View.GONE else View.VISIBLE)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): EvroVikBinding {
        return EvroVikBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): EvroVikNavigator {
        return getViewModel<EvroVikNavigator>(parameters = { this.createParameters() })
    }

    override fun render(state: EvroVikState) {
        with(binding) {
            // The error container and the content are shown in turn, never together; the same
            // state.error decides both.
            builtinErrorContainer.setVisibility(if (state.error != null) View.VISIBLE else View.GONE)
            builtinErrorContainer.error = state.error
            content.setVisibility(if (state.error != null) View.GONE else View.VISIBLE)
            // REFRESH shows the swipe spinner and FULL shows the overlay, so the two progress
            // styles never appear at once.
            swipeToRefreshContainer.setRefreshing(state.progressType == RefreshMode.REFRESH)
            overlayProgress.root.setVisibility(if (state.progressType == RefreshMode.FULL) View.VISIBLE else View.GONE)
            navBar.setTitle(provider.getString(R.string.cards_promo_title))
        }
        // Every part is rebuilt from the whole state on each render, so the screen holds no state
        // of its own apart from the renderer.
        bindProducts(state)
        bindDescription(state)
        bindAdvantages(state)
        bindCardImage(state)
        bindIssueButton(state.selectedProduct)
    }

    private fun bindDescription(state: EvroVikState) {
        // With no selected product the text is set to null; a product needing full identification
        // gets a fixed string instead of its own description.
        binding.description.setText(
            state.selectedProduct?.let {
                if (it.requirement == Product.Requirement.LEVEL_FULL_IDENT) {
                    provider.getString(R.string.cards_promo_description_full_ident)
                } else {
                    it.description
                }
            }
        )
    }

    @SuppressLint("NewApi")
    private fun bindProducts(state: EvroVikState) {
        with(binding) {
            // The row is cleared first so repeated renders do not pile up duplicate items.
            names.removeAllViews()
            state.products.forEach { product: Product ->
                val isSelected = product == state.selectedProduct
                val namesItemBinding = ProductNameItemBinding.inflate(
                    LayoutInflater.from(names.context),
                    names,
                    false
                )
                val descriptionView = bindProductItem(namesItemBinding, product, isSelected)
                names.addView(descriptionView)
                if (isSelected) {
                    // The new item has no position until it is laid out, so scrolling is posted to
                    // run afterwards.
                    handler.post {
                        scrollToSelected(descriptionView, binding)
                    }
                }
            }
        }
    }

    private fun bindAdvantages(state: EvroVikState) {
        with(binding) {
            advantages.removeAllViews()
            // With no selected product the list stays empty after the clear above.
            state.selectedProduct?.let { product ->
                val description = product.description
                // For full identification the description is shown as the first advantage: its first word is one part, the rest the other.
                val items = if (product.requirement == Product.Requirement.LEVEL_FULL_IDENT && description != null) {
                    product.advantages.toMutableList().apply {
                        // "Free delivery worldwide" becomes the title "Free" and the description
                        // "delivery worldwide"; a single word gets an empty description.
                        add(0, description.split(" ", limit = 2).let { Product.Advantage(it[0], it.getOrElse(1) { "" }) })
                    }.toList()
                } else {
                    product.advantages
                }
                items?.forEach { advantage ->
                    val advantagesItemBinding = PromoAdvantageItemBinding.inflate(
                        LayoutInflater.from(advantages.context),
                        advantages,
                        false
                    )
                    advantages.addView(bindAdvantageItem(advantagesItemBinding, advantage))
                }
            }
        }
    }

    private fun bindCardImage(state: EvroVikState) {
        with(binding) {
            // The image is changed only when both an asset and a selected product exist; otherwise
            // the views keep their previous visibility.
            state.cardAsset?.let { asset ->
                state.selectedProduct?.let {
                    // The static image is used when no renderer exists or the asset is flagged as
                    // fallback.
                    if (helper == null || asset.fallback) {
                        cardSurfaceContainer.setVisibility(View.GONE)
                        fallbackImage.setVisibility(View.VISIBLE)
                        // Static card image per product channel.
                        val fallbackImageRes = when (it.channel) {
                            ProductChannel.VIRTUAL_HOST -> R.drawable.img_card_host
                            ProductChannel.VIRTUAL_CSC -> R.drawable.img_card_csc
                            ProductChannel.PLASTIC_HOST -> R.drawable.img_card_plastic
                        }
                        fallbackImage.setImageResource(fallbackImageRes)
                    } else {
                        cardSurfaceContainer.setVisibility(View.VISIBLE)
                        fallbackImage.setVisibility(View.GONE)
                        // The surface stays visible and the renderer loads the asset.
                        helper?.loadAsset(asset)
                    }
                }
            }
        }
    }

    private fun bindIssueButton(product: Product?): Unit =
        with(binding) {
            // With no selected product the button keeps its previous text; each requirement maps
            // to one of three labels.
            when (product?.requirement) {
                null -> Unit
                Product.Requirement.NONE,
                Product.Requirement.INCONSISTENT,
                Product.Requirement.LEVEL_VIP,
                Product.Requirement.LEVEL_SIMPLE_IDENT -> issueNow.setText(provider.getString(R.string.cards_promo_issue_button))
                Product.Requirement.EMAIL_CONFIRMATION -> issueNow.setText(provider.getString(R.string.cards_promo_issue_mail_confirm))
                Product.Requirement.LEVEL_PRECHECK,
                Product.Requirement.LEVEL_FULL_IDENT,
                -> issueNow.setText(provider.getString(R.string.cards_promo_issue_button_full_ident))
            }
        }
}
