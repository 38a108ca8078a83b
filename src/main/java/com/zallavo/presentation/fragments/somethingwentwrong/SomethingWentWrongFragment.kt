/*
 * Shows an error screen whose title comes from a string resource id carried in the fragment's
 * saved state. newInstance wraps that id in a SomethingWentWrongState, converts it to a parcelable
 * and attaches it with withSavedState. The fragment later reads it back as state, hands it to the
 * SomethingWentWrongPresenter view model through Koin parameters, and uses its errorTitleRes for
 * the title. Both buttons only forward taps to that view model.
 */
package com.zallavo.presentation.fragments.somethingwentwrong

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.ui.binding2.FragmentSomethingWentWrongBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import error.SomethingWentWrongState
import error.wrong.SomethingWentWrongModule
import error.wrong.SomethingWentWrongPresenter
import error.wrong.toParcelable
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter

class SomethingWentWrongFragment : BaseFragment<
        SomethingWentWrongState, Any, app.mvi.Event, Any,
        SomethingWentWrongParcelable,
        SomethingWentWrongPresenter, FragmentSomethingWentWrongBinding>()
{

    /**
     * The presenter is taken from the fragment's Koin scope under the module's qualifier, so a
     * matching definition must exist there or the lookup throws.
     */
    override fun createPresenter(): Presenter<SomethingWentWrongState, Any, app.mvi.Event, Any, SomethingWentWrongParcelable, SomethingWentWrongPresenter> =
        getKoinScope().get(qualifier = SomethingWentWrongModule.qualifier)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentSomethingWentWrongBinding.inflate(inflater, container, false)
    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        // errorTitleRes must be a valid string resource id, since it is whatever the caller passed
        // to newInstance.
        binding.title.text = provider.getString(state.errorTitleRes)
        binding.supportButton.text = provider.getString(R.string.general_error_contact_support)
        binding.supportButton.setOnClickListener(::onContactSupportClicked)
        binding.okButton.text = provider.getString(R.string.universal_close)
        binding.okButton.setOnClickListener(::onCloseClicked)
    }

    override fun createViewModel() =
        getViewModel<SomethingWentWrongPresenter> { parametersOf(state) }

    private fun onContactSupportClicked(view: View) {
        // Tapping the support button sends the user home through the view model; this fragment
        // does no support handling itself.
        viewModel.navigateHome()
    }

    private fun onCloseClicked(view: View) {
        viewModel.onBackPressed()
    }

    companion object {
        fun newInstance(@StringRes errorTitleRes: Int): SomethingWentWrongFragment {
            return SomethingWentWrongFragment().withSavedState(
                /* state = */
                SomethingWentWrongState(errorTitleRes).toParcelable())
        }
    }

}
