/*
 * Shows a fixed result screen whose title, description and two button labels all come from string
 * resources. It is driven by a Koin-provided DorviLixPresenter with an empty state. The presenter
 * is taken from the fragment's Koin scope, while the view model comes from Koin's viewModel
 * delegate. The support button calls openNextScreen and the done button calls onBackPressed, and
 * nothing is drawn from state.
 */
package com.zallavo.presentation.fragments.plutotopremium

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding2.DorviLixBinding
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import state.EmptyState
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.dorvilix.DorviLixModule
import app.dorvilix.DorviLixPresenter
import mvi.Presenter

class DorviLixFragment :
    BaseFragment<
            EmptyState,
            Any,
            app.mvi.Event,
            Any,
            EmptyParcelable,
            DorviLixPresenter,
            DorviLixBinding>() {

    override fun createPresenter(): Presenter<
            EmptyState,
            Any,
            app.mvi.Event,
            Any,
            EmptyParcelable,
            DorviLixPresenter
            > = getKoinScope().get(DorviLixModule.qualifier)

    /**
     * Colours the hosting activity's window. requireActivity() throws if this runs while the
     * fragment is not attached to an activity.
     */
    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_light_blue_bg,
            navigationBarColorRes = R.color.ui_white_bg,
        ).applyTo(requireActivity().window)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DorviLixBinding {
        // Inflates with attachToParent false, so the container is used only for layout parameters.
        return DorviLixBinding.inflate(inflater, container, false)
    }

    override fun createViewModel() =
        viewModel<DorviLixPresenter>().value

    override fun setUpViews() {
        // view is nullable here, so the IME and navigation insets are applied only when the
        // fragment's view already exists.
        view?.applyImeAndNavInsets()
        binding.resultTitle.text = provider.getString(R.string.from_plus_to_premium_title)
        binding.resultDescription.text = provider.getString(R.string.from_plus_to_premium_description)
        binding.requestSupportButton.applyState(
            state = Button.State(
                provider.getString(R.string.from_plus_to_premium_support),
                false
            )
        )
        binding.requestSupportButton.setOnClickListener(::onSupportClick)
        binding.doneButton.applyState(
            state = Button.State(
                provider.getString(R.string.from_plus_to_premium_close),
                false
            )
        )
        binding.doneButton.setOnClickListener(::onCloseClick)
    }

    private fun onSupportClick(view: View) {
        // Moving on is left to the view model's openNextScreen; the fragment does no navigation
        // itself.
        viewModel.openNextScreen()
    }

    private fun onCloseClick(view: View) {
        viewModel.onBackPressed()
    }

    companion object {
        /**
         * Passes EmptyParcelable.instance through withSavedState, since the screen keeps no state
         * of its own.
         */
        fun newInstance() = DorviLixFragment().withSavedState(EmptyParcelable.instance)
    }
}
