/*
 * Shows a bottom sheet offering the upgrade to Plus, with a title, a description, an upgrade
 * button and a close button whose texts come from string resources. The presenter comes from the
 * Koin scope under UpgradeBasicAccountModule.qualifier, and the UpgradeViewModel comes from this
 * fragment's own view model store. A global layout listener keeps the sheet's peek height equal to
 * the content view's height until onDestroyView removes it. The sheet dismisses itself when the
 * close button is pressed and whenever the fragment pauses.
 */
package com.zallavo.presentation.fragments.upgradetoplusinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.createViewModelLazy
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.wallet.R
import app.ui.binding2.FragmentUpgradeToPlusInfoBinding
import app.core.fragments.withSavedState
import app.events.NamedItem
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import mvi.Presenter
import state.EmptyState
import upgradeaccount.UpgradeBasicAccountModule
import upgradeaccount.UpgradeViewModel

class UpgradeToPlusInfoFragment :
    BaseBottomSheetDialogFragment<
        EmptyState,
        Any,
        app.mvi.Event,
        Any,
        EmptyParcelable,
        UpgradeViewModel,
        FragmentUpgradeToPlusInfoBinding,
        >() {

    /**
     * Returns true for every NamedItem, so this sheet refuses no screen.
     */
    override fun canHandleScreen(screen: NamedItem): Boolean = true

    /**
     * Held in a field so that the instance added in setupViews is the same one removed in
     * onDestroyView.
     */
    private val globalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout() }

    override fun setupViews() {
        binding.apply {
            content.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            limitTitle.text = scopedDependency.getString(R.string.from_basic_to_premium_get_limit)
            description.text = scopedDependency.getString(R.string.from_basic_to_premium_description)
            proceedButton.text = scopedDependency.getString(R.string.from_basic_to_premium_upgrade_to_plus)
            closeButton.text = scopedDependency.getString(R.string.from_basic_to_premium_close)
            proceedButton.setOnClickListener { onUpgradeClicked(it) }
            closeButton.setOnClickListener { onCloseClicked(it) }
        }
    }

    override fun createPresenter(): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, UpgradeViewModel> {
        return getKoinScope().get(qualifier = UpgradeBasicAccountModule.qualifier)
    }

    companion object Factory {

        fun createInstance(): UpgradeToPlusInfoFragment {
            // The sheet takes no arguments, so the shared EmptyParcelable instance is stored as
            // its saved state.
            val args = EmptyParcelable.instance
            return UpgradeToPlusInfoFragment().withSavedState(args)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate because DialogFragment ignores setStyle once its
        // dialog has been created.
        setStyle(STYLE_NORMAL, R.style.TopRoundedBottomSheetDialogTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        val viewTreeObserver = binding.content.viewTreeObserver
        // Removing a listener from a ViewTreeObserver that is no longer alive throws
        // IllegalStateException, so the listener is detached only while the observer is alive.
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        super.onDestroyView()
    }

    override fun onPause() {
        // Because the sheet dismisses on every pause, it does not survive the app going to the
        // background or another screen covering it.
        dismiss()
        super.onPause()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentUpgradeToPlusInfoBinding {
        return FragmentUpgradeToPlusInfoBinding.inflate(inflater, container, false)
    }

    // View model is taken from Koin and stored in this fragment's view model store
    override fun createViewModel(): UpgradeViewModel {
        val ownerProducer = { this }
        // Reading value resolves the lazy at once; later calls find the instance already in the
        // store and reuse it.
        return createViewModelLazy(
            UpgradeViewModel::class,
            { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(
                    ownerProducer(),
                    UpgradeViewModel::class,
                    null,
                    null,
                    null,
                    getKoinScope(),
                )
            },
        ).value
    }

    private fun onGlobalLayout() {
        updatePeekHeight()
    }

    private fun updatePeekHeight() {
        // The layout callback may still arrive after the view is gone
        getBindingOrNull() ?: return
        // With the content height as peek height, the collapsed sheet shows all of its content,
        // and each new layout pass applies the height again.
        val behaviour = (requireDialog() as BottomSheetDialog).behavior
        behaviour.peekHeight = binding.content.height
    }

    private fun onUpgradeClicked(view: View) {
        viewModel.navigateToNext()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

}
