/*
 * Runs the password restoration screen on the MVI base fragment: input from the header, password
 * field, proceed button and error view becomes presenter events or navigation calls, and each new
 * PasswordRestorationState is pushed back into those views by render. The presenter comes from
 * Koin, and newInstance supplies the starting state as saved state. One main-thread Handler is
 * shared: onResume queues the focus request, and render and onDestroyView cancel it.
 */
package com.zallavo.presentation.fragments.passwordreset.restoration

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.wallet.R
import app.ui.binding2.PasswordRestorationBinding
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.hideKeyboardFromFragment
import app.core.fragments.showKeyboardFromFragment
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.parametersOf
import passwordreset.di.PasswordRestorationModule
import passwordreset.di.PasswordRestorationPresenter
import passwordreset.di.toParcelable
import app.zenralor.state.NavigationAction
import app.zenralor.state.PasswordRestorationState
import app.zenralor.state.RestoreScreenEvent
import app.zenralor.state.ViewEvent
import mvi.Presenter

internal class PasswordRestorationFragment :
    BaseFragment<
        PasswordRestorationState,
        ViewEvent,
        app.mvi.Event,
        NavigationAction,
        PasswordRestorationParcelable,
        PasswordRestorationPresenter,
        PasswordRestorationBinding,
    >() {

    /**
     * In the shown code only onResume posts to this handler, so clearing it with a null token
     * drops just the pending focus request.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        // The header back arrow reuses onBackPressed, so it and the error view's action both call
        // navigate with state.isStartSingle().
        binding.header.onBackClick = { onBackPressed() }

        binding.passwordInput.onStateChanged = { viewModel.dispatch(ViewEvent.OnPasswordChanged(it)) }
        binding.proceedButton.setOnClickListener { viewModel.dispatch(RestoreScreenEvent.OnProceed) }

        binding.errorView.onActionClick = {
            viewModel.navigate(state.isStartSingle())
        }
    }

    override fun createPresenter(): Presenter<
        PasswordRestorationState,
        ViewEvent,
        app.mvi.Event,
        NavigationAction,
        PasswordRestorationParcelable,
        PasswordRestorationPresenter,
    > {
        // The presenter is looked up by PasswordRestorationModule.qualifier with wildcard type
        // arguments, and the cast puts back this screen's concrete type parameters.
        return getKoinScope().get<Presenter<*, *, *, *, *, *>>(
            PasswordRestorationModule.qualifier,
        ) as Presenter<
            PasswordRestorationState,
            ViewEvent,
            app.mvi.Event,
            NavigationAction,
            PasswordRestorationParcelable,
            PasswordRestorationPresenter,
        >
    }

   override fun applyStatusBarStyle() {
        // Both bars get ui_white_bg on the hosting activity's window.
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_white_bg,
            navigationBarColorRes = R.color.ui_white_bg,
        ).applyTo(requireActivity().window)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PasswordRestorationBinding =
        PasswordRestorationBinding.inflate(inflater, container, false)

    override fun createViewModel(): PasswordRestorationPresenter {
        // The fragment is the owner, so the presenter is kept in this fragment's ViewModelStore,
        // and reading value creates it at once instead of lazily.
        val ownerProducer = { this }
        // The presenter is created through Koin with the current state as its parameter
        return createViewModelLazy(
            PasswordRestorationPresenter::class,
            { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(
                    ownerProducer(),
                    PasswordRestorationPresenter::class,
                    null,
                    { parametersOf(state) },
                    null,
                    getKoinScope(),
                )
            },
        ).value
    }

    override fun render(state: PasswordRestorationState) {
        binding.header.bindState(state.header)
        binding.passwordInput.applyState(state.createPassword)
        binding.proceedButton.applyState(state.proceedButton)
        binding.errorView.render(state.errorState)
        // Drop the pending focus request while the error content is shown
        if (state.errorState is ErrorComponent.ErrorState.ErrorContentState) {
            handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onDestroyView() {
        // Callbacks are cleared before super so a queued request cannot reach binding after the
        // view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        hideKeyboardFromFragment()
    }

    override fun onResume() {
        super.onResume()
        // Posting defers focus and the keyboard until the current main-thread work has run, and
        // render can still cancel the request if error content arrives first.
        handler.post {
            binding.passwordInput.requestFocus()
            showKeyboardFromFragment()
        }
    }

    override fun onBackPressed(): Boolean {
        // Returns true to report the press as handled, and passes the start-single flag to the
        // presenter's navigate.
        viewModel.navigate(state.isStartSingle())
        return true
    }

    companion object {
        fun newInstance(state: PasswordRestorationState): PasswordRestorationFragment {
            return PasswordRestorationFragment().withSavedState(state.toParcelable())
        }
    }
}
