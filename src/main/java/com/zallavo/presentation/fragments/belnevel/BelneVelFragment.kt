/*
 * Shows a fixed notice screen with no input of its own. The store comes from a Koin view-model
 * delegate and the presenter from the fragment's Koin scope. setUpViews fills the nav bar, title,
 * description and button from string resources, then sends nav bar clicks to
 * viewModel.onBackPressed and support button clicks to viewModel.navigateHome.
 */
package com.zallavo.presentation.fragments.belnevel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.ui.binding2.BelneVelBinding

import belnevel.BelneVelModule
import belnevel.BelneVelStore

import com.zallavo.presentation.core.parcelables.EmptyParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R

import mvi.Presenter

import state.EmptyState

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel

class BelneVelFragment :
    BaseFragment<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, BelneVelStore, BelneVelBinding>() {

    companion object {
        fun newInstance(): BelneVelFragment {
            return BelneVelFragment().withSavedState(EmptyParcelable.instance)
        }
    }

    override fun createViewModel(): BelneVelStore {
        // Reading value resolves the lazy Koin delegate at once, so the store exists as soon as
        // the base class asks for it.
        return this.viewModel<BelneVelStore>().value
    }

    override fun createPresenter(): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, BelneVelStore> {
        // The scope must hold a definition under BelneVelModule.qualifier, or get throws.
        return getKoinScope().get(BelneVelModule.qualifier)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): BelneVelBinding {
        // false leaves attaching to the fragment machinery, which adds the returned view itself.
        return BelneVelBinding.inflate(inflater, container, false)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        binding.navBar.setTitle(provider.getString(R.string.cards_unavailable_bar_title))
        binding.navBar.setOnClickListener(::onNavigationClick)
        binding.title.setText(provider.getString(R.string.cards_unavailable_title))
        binding.description.setText(provider.getString(R.string.cards_unavailable_description))

        binding.supportButton.setText(provider.getString(R.string.general_error_contact_support))
        binding.supportButton.setOnClickListener(::onContactSupportClick)
    }


    /**
     * The View parameter goes unused, but it lets the function be passed as a click listener
     * reference.
     */
    private fun onNavigationClick(v: View) {
        viewModel.onBackPressed()
    }

    private fun onContactSupportClick(v: View) {
        viewModel.navigateHome()
    }
}
