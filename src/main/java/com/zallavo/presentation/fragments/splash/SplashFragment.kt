/*
 * Shows the splash screen with a fixed title and white status and navigation bars. newInstance
 * packs whether the user is authorized and an optional serialized next action into a SplashState,
 * converts it to a parcelable and attaches it as saved state. createViewModel later passes that
 * state to the SplashInteractor through Koin parameters. The presenter is looked up in the Koin
 * scope under the splash module's qualifier.
 */
package com.zallavo.presentation.fragments.splash

import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.splash.SplashNavigation
import app.splash.SplashState
import app.ui.binding2.SplashBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import splash.di.SplashInteractor
import splash.di.SplashKoinModule
import splash.di.toParcelable

class SplashFragment : BaseFragment<
        SplashState,
        Any,
        app.mvi.Event,
        SplashNavigation,
        SplashStateParcelable,
        SplashInteractor,
        SplashBinding>() {


    override fun createPresenter(): Presenter<SplashState, Any, app.mvi.Event, SplashNavigation, SplashStateParcelable, SplashInteractor> =
        getKoinScope().get(qualifier = SplashKoinModule.qualifier)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = SplashBinding.inflate(inflater, container, false)

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        binding.title.text = provider.getString(R.string.splash_title)
    }

    /**
     * Both system bars get the white background colour on the host activity's window;
     * requireActivity throws if this runs while the fragment is not attached.
     */
    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_white_bg,
            navigationBarColorRes = R.color.ui_white_bg
        ).applyTo(requireActivity().window)
    }

    override fun createViewModel() =
        getViewModel<SplashInteractor> { parametersOf(state) }

    companion object {
        fun newInstance(
            isForAuthorizedUser: Boolean,
            serializedNextAction: String?
        ): SplashFragment {
            return SplashFragment().withSavedState(
                /* state = */
                SplashState(
                    isForAuthorizedUser = isForAuthorizedUser,
                    serializedNextAction = serializedNextAction
                ).toParcelable()
            )
        }
    }
}
