/*
 * Shows a screen that blocks the user from going on. It is built on BaseFragment's MVI wiring: a
 * Koin-provided presenter, a ViewModel, and render calls on each new state. newInstance stores the
 * starting state as saved state. Clicks on the root view become CheckAction dispatches, and render
 * passes only the error part to that view.
 */
package com.zallavo.presentation.fragments.canotproceed

import account.lock.CanNotProceedState
import account.lock.CheckAction
import account.lock.NavigationCommand
import android.view.LayoutInflater
import android.view.ViewGroup
import app.cannotproceed.CanNotProceedModule
import app.cannotproceed.CanNotProceedViewModel
import app.cannotproceed.CanNotProceedStateMapper
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.FragmentCanNotProceedBinding
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter

internal class CanNotProceedFragment :
   BaseFragment<CanNotProceedState, CheckAction, app.mvi.Event, NavigationCommand, CanNotProceedStateParcelable, CanNotProceedViewModel, FragmentCanNotProceedBinding>() {

   companion object {
      /**
       * The domain state is mapped to its Parcelable form and attached to the fragment, so it can
       * be restored after process death.
       */
      fun newInstance(state: CanNotProceedState) = CanNotProceedFragment().withSavedState(
         CanNotProceedStateMapper.toParcelable(state)
      )
   }

   /**
    * Resolved by CanNotProceedModule.qualifier, so the Koin module must register a presenter under
    * that qualifier.
    */
   override fun createPresenter(): Presenter<CanNotProceedState, CheckAction, app.mvi.Event, NavigationCommand, CanNotProceedStateParcelable, CanNotProceedViewModel> =
      getKoinScope().get(CanNotProceedModule.qualifier)

   override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
      FragmentCanNotProceedBinding.inflate(inflater, container, false)

   /**
    * The inherited state is passed to the ViewModel as a Koin parameter.
    */
   override fun createViewModel(): CanNotProceedViewModel = getViewModel { parametersOf(state) }

   override fun setUpViews() {
      // The safe call skips insets when there is no view.
      view?.applyImeAndNavInsets()

      binding.root.onActionClick = ::onActionClicked
      binding.root.onSecondaryClick = ::onSecondaryClicked
   }

   private fun onActionClicked() {
      viewModel.dispatch(CheckAction.OnDismiss)
   }

   private fun onSecondaryClicked() {
      // The mail string is resolved here, so the ViewModel gets the text itself rather than a
      // resource id.
      viewModel.dispatch(CheckAction.OnMailClick(provider.getString(R.string.mail)))
   }

   override fun onResume() {
      super.onResume()
      // Dispatched on every resume, including the first.
      viewModel.dispatch(CheckAction.Base.Ignore)
   }

   /**
    * Only state.error reaches the view; other state fields do not affect what is drawn.
    */
   override fun render(state: CanNotProceedState) {
      binding.root.render(state.error)
   }

}
