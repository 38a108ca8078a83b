/*
 * Renders the SSL error as one ErrorComponent state: a predefined image, a message, an advice
 * line, a close button and a support button. It also sets error-coloured system bars. newInstance
 * attaches an empty parcelable as saved state, and the view model and presenter come from Koin as
 * in the first version. The close button calls the view model's onBackPressed. The support button
 * sends the support mail address to submitEmail.
 */
package com.zallavo.presentation.fragments.sslerror

import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.withSavedState
import app.ui.binding2.SslErrorFragmentBinding
import app.emptystate.EmptyPresenter
import app.emptystate.EmptyModule
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import mvi.Presenter
import state.EmptyState
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class SslErrorFragmentV2 : BaseFragment<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, EmptyPresenter, SslErrorFragmentBinding>() {

    companion object {

        /**
         * Uses withSavedState to attach EmptyParcelable.instance, since the screen carries no data
         * of its own.
         */
        fun newInstance(): SslErrorFragmentV2 = SslErrorFragmentV2().withSavedState(EmptyParcelable.instance)

    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SslErrorFragmentBinding {
        return SslErrorFragmentBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): EmptyPresenter {
        // The parameters come from viewModelParameters, which wraps the current state for Koin.
        return getViewModel { viewModelParameters() }
    }

    override fun createPresenter(): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, EmptyPresenter> {
        return get(EmptyModule.getQualifier())
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.apply {
            // The whole screen content is set in a single render call. Both buttons are built with
            // false as the second Button.State argument.
            root.render(
                ErrorComponent.ErrorState.ErrorContentState(
                    message = provider.getString(R.string.ssl_error_message),
                    actionText = provider.getString(R.string.ssl_error_advice),
                    image = ErrorComponent.ImageState.Predefined(ErrorComponent.ErrorImage.SOMETHING_WENT_WRONG),
                    action = ErrorComponent.ErrorAction.Exist(
                        type = ErrorComponent.ErrorButtonType.CLOSE,
                        button = Button.State(provider.getString(R.string.universal_close), false)
                    ),
                    secondaryAction = ErrorComponent.ErrorButtonAction.Exist(
                        button = Button.State(provider.getString(R.string.menu_item_support), false)
                    )
                )
            )
            // The click handlers are plain lambdas on the root component. The primary action is
            // mapped to back navigation rather than to a close event of its own.
            root.onActionClick = { onPrimaryActionClick() }
            root.onSecondaryClick = { onContactSupportClick() }
        }

    }

    override fun applyStatusBarStyle() {
        // The colours are applied to the host activity's window, so they affect the whole activity
        // and not only this fragment's view: an error-tinted status bar and a white navigation
        // bar.
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_error_light,
            navigationBarColorRes = R.color.ui_white_bg
        ).applyTo(requireActivity().window)
    }

    private fun onPrimaryActionClick() {
        viewModel.onBackPressed()
    }

    private fun onContactSupportClick() {
        // The mail string is read at click time from the same resource the first version links in
        // its contact text.
        viewModel.submitEmail(provider.getString(R.string.mail))
    }

    /**
     * Packs state as the only Koin parameter for the view model factory.
     */
    private fun viewModelParameters(): ParametersHolder = parametersOf(state)

}
