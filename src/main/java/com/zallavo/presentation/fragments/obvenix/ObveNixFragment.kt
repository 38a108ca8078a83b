/*
 * Displays a fixed message whose title and description come from the forbidden_country string
 * resources, with no state or arguments of its own. The view model comes from Koin without
 * parameters, and the presenter comes from the Koin scope under ObveNixModule.qualifier.
 * newInstance attaches the shared EmptyParcelable instance as saved state.
 */
package com.zallavo.presentation.fragments.obvenix

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding2.ObveNixBinding
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.obvenix.ObveNixModule
import app.obvenix.ObveNixViewModel
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import navigation.fragment.BackPressHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import mvi.Presenter
import state.EmptyState

class ObveNixFragment : BaseFragment<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, ObveNixViewModel, ObveNixBinding>(), BackPressHandler {

    override fun createViewModel(): ObveNixViewModel {
        return getViewModel()
    }

    override fun createPresenter(): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, ObveNixViewModel> {
        return getKoinScope().get(ObveNixModule.qualifier)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ObveNixBinding {
        // container is force-unwrapped, so inflating without a parent view group throws;
        // attachToRoot false leaves adding the view to the fragment.
        return ObveNixBinding.inflate(inflater, container!!, false)
    }

    override fun setUpViews() {
        // view is nullable here, so the insets call is skipped if no root view exists yet.
        view?.applyImeAndNavInsets()
        binding.apply {
            vErrorTitle.text = provider.getString(R.string.forbidden_country_title)
            vErrorDescription.text = provider.getString(R.string.forbidden_country_description)
        }
    }

    companion object {
        fun newInstance(): ObveNixFragment {
            return ObveNixFragment().withSavedState(EmptyParcelable.instance)
        }
    }
}
