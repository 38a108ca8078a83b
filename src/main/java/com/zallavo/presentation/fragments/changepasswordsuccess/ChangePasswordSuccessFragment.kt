/*
 * Shows the screen that confirms a password change: a message and one button whose click goes to
 * the view model as ButtonClick. The presenter and the view model factory both come from the Koin
 * scope, and the presenter is chosen by the module's qualifier. create() attaches the data-free
 * saved-state object, so the base fragment gets a state it can restore.
 */
package com.zallavo.presentation.fragments.changepasswordsuccess

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import app.changepasswordsuccess.ChangePasswordSuccessInteractor
import app.changepasswordsuccess.ChangePasswordSuccessModule
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.ui.binding2.ChangePasswordSuccessBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import app.changepasswordsuccess.state.ChangePasswordSuccessNavigation
import app.changepasswordsuccess.state.ChangePasswordSuccessState
import app.changepasswordsuccess.state.ChangePasswordSuccessViewEvent
import navigation.fragment.BackPressHandler

class ChangePasswordSuccessFragment :
    BaseFragment<
        ChangePasswordSuccessState,
        ChangePasswordSuccessViewEvent,
        app.mvi.Event,
        ChangePasswordSuccessNavigation,
        ChangePasswordSuccessStateParcelable,
        ChangePasswordSuccessInteractor,
        ChangePasswordSuccessBinding
    >(),
    BackPressHandler {

    override fun setUpViews() {
        // Pads the root view for the keyboard and the navigation bar; view is null before
        // onCreateView, and then nothing is applied.
        view?.applyImeAndNavInsets()

        binding.successText.setText(provider.getString(R.string.change_password_success_text))

        binding.changePasswordDone.let { button ->
            button.applyState(Button.State(provider.getString(R.string.change_password_success_button), false))
            button.setOnClickListener { viewModel.dispatch(ChangePasswordSuccessViewEvent.ButtonClick) }
        }
    }

    // The qualifier picks this screen's binding among Presenter definitions that share the same
    // generic type.
    override fun createPresenter() = getKoinScope().get<Presenter<
        ChangePasswordSuccessState,
        ChangePasswordSuccessViewEvent,
        app.mvi.Event,
        ChangePasswordSuccessNavigation,
        ChangePasswordSuccessStateParcelable,
        ChangePasswordSuccessInteractor
    >>(ChangePasswordSuccessModule.qualifier)

    // Sets a light-blue status bar and a white navigation bar on the host activity's window.
    override fun applyStatusBarStyle() = WindowFlagsOptions(
        statusBarColorRes = R.color.ui_light_blue_bg,
        navigationBarColorRes = R.color.ui_white_bg,
    ).applyTo(requireActivity().window)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = ChangePasswordSuccessBinding.inflate(inflater, container, false)

    // View model owned by this fragment, its factory taken from the Koin scope
    override fun createViewModel(): ChangePasswordSuccessInteractor {
        // The fragment itself owns the view model store, so the view model lives as long as this
        // fragment and not the activity; the factory gets no qualifier or parameters.
        val ownerProducer = { this }
        return createViewModelLazy(
            ChangePasswordSuccessInteractor::class,
            { ownerProducer().viewModelStore },
            {
                getViewModelFactory(
                    ownerProducer(),
                    ChangePasswordSuccessInteractor::class,
                    null,
                    null,
                    null,
                    getKoinScope()
                )
            }
        ).value
    }

    companion object {

        /**
         * The attached state object carries no data, only a marker.
         */
        fun create(): ChangePasswordSuccessFragment =
            ChangePasswordSuccessFragment().withSavedState(ChangePasswordSuccessStateParcelable)
    }

}
