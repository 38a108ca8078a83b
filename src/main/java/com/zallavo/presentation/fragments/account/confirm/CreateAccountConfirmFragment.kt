/*
 * Confirmation screen for creating an account in a chosen currency, built on BaseFragment's state,
 * action and navigation types. Button and swipe-to-refresh listeners send CheckoutAction values to
 * the presenter, and the back bar calls its onBackPressed. render is called with a
 * CreateAccountConfirmState and switches between the progress, confirm, success and error views. A
 * main-thread Handler clears the refresh spinner after a delay, and its pending callbacks are
 * dropped when the view is destroyed. newInstance turns the initial state into a parcelable and
 * attaches it as the fragment's saved state.
 */
package com.zallavo.presentation.fragments.account.confirm

import app.presentation.accountconfirm.CreateAccountConfirmModule
import app.presentation.accountconfirm.CreateAccountConfirmParcelMapper
import app.presentation.accountconfirm.CreateAccountConfirmPresenter
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.CreateAccountConfirmBinding
import app.checkout.state.CheckoutAction
import app.presentation.accountconfirm.state.CreateAccountConfirmNavigation
import app.presentation.accountconfirm.state.CreateAccountConfirmState
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.applyImeInsets
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import app.mvi.ViewState

class CreateAccountConfirmFragment : BaseFragment<CreateAccountConfirmState, CheckoutAction, app.mvi.Event, CreateAccountConfirmNavigation, CreateAccountConfirmStateParcelable, CreateAccountConfirmPresenter, CreateAccountConfirmBinding>() {

	/**
	 * Bound to the main looper, so posted callbacks run on the UI thread and may touch views; it
	 * is shared by onRefreshRequested and onDestroyView.
	 */
	private val handler = Handler(Looper.getMainLooper())

	// Koin view model kept in this fragment's store and created with the saved state as its parameter.
	override fun createViewModel(): CreateAccountConfirmPresenter {
		val parameters = { parametersOf(state) }
		val owner = { this }
		// The lambdas run only when the lazy is resolved, and .value resolves it at once; the view
		// model store returns the same instance for this owner and class on later calls.
		return createViewModelLazy(
			CreateAccountConfirmPresenter::class,
			{ owner().viewModelStore },
			factoryProducer = { getViewModelFactory(owner(), CreateAccountConfirmPresenter::class, null, parameters, null, getKoinScope()) }
		).value
	}
	/**
	 * Looked up in the fragment's Koin scope under the module's qualifier, so it depends on that
	 * scope already holding a matching definition.
	 */
	override fun createPresenter() = getKoinScope().get<Presenter<CreateAccountConfirmState, CheckoutAction, app.mvi.Event, CreateAccountConfirmNavigation, CreateAccountConfirmStateParcelable, CreateAccountConfirmPresenter>>(CreateAccountConfirmModule.qualifier)
	override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = CreateAccountConfirmBinding.inflate(inflater, container, false)
	override fun setUpViews() {
		val binding = binding as CreateAccountConfirmBinding
		view?.applyImeInsets()

		binding.run {
			cancel.run {
				text = provider.getString(R.string.universal_cancel)
				setOnClickListener { onCancelClicked(it) }
			}
			confirm.run {
				text = provider.getString(R.string.universal_submit)
				setOnClickListener { onSubmitClicked(it) }
			}
			close.run {
				text = provider.getString(R.string.universal_close)
				setOnClickListener { onCloseClicked(it) }
			}
			topUp.run {
				text = provider.getString(R.string.account_create_top_up)
				setOnClickListener { onTopUpClicked(it) }
			}
			successMessage.run {
				text = provider.getString(R.string.account_create_success_message)
			}
			swipeRefresh.run {
				setOnRefreshListener { onRefreshRequested(binding) }
			}
			navBar.setOnClickListener { onBackClicked(it) }

			featureFirst.run {
				text = provider.getString(R.string.account_create_feature_first)
			}
			featureSecond.run {
				text = provider.getString(R.string.account_create_feature_second)
			}
			featureThird.run {
				text = provider.getString(R.string.account_create_feature_third)
			}
		}
	}

	override fun onDestroyView() {
		// Cleared before super so a pending spinner reset cannot write to a binding that belongs
		// to a destroyed view.
		handler.removeCallbacksAndMessages(null)
		super.onDestroyView()
	}

	/**
	 * Cancel and close both dispatch CheckoutAction.Cancel; only the button label differs.
	 */
	private fun onCancelClicked(view: View) = (viewModel as CreateAccountConfirmPresenter).dispatch(CheckoutAction.Cancel)
	private fun onSubmitClicked(view: View) = (viewModel as CreateAccountConfirmPresenter).dispatch(CheckoutAction.Submit)
	private fun onCloseClicked(view: View) = (viewModel as CreateAccountConfirmPresenter).dispatch(CheckoutAction.Cancel)
	private fun onTopUpClicked(view: View) = (viewModel as CreateAccountConfirmPresenter).dispatch(CheckoutAction.TopUp)
	/**
	 * A refresh sends Submit again, and the spinner is hidden after 500 ms whatever the result.
	 */
	private fun onRefreshRequested(binding: CreateAccountConfirmBinding) {
		(viewModel as CreateAccountConfirmPresenter).dispatch(CheckoutAction.Submit)
		handler.postDelayed({ binding.swipeRefresh.isRefreshing = false }, 500)
	}

	private fun onBackClicked(view: View) = (viewModel as CreateAccountConfirmPresenter).onBackPressed()

  override fun render(state: CreateAccountConfirmState) = renderState(state)

  /**
   * With no error, loading shows only the progress group, and after loading success shows if
   * createdAccount is set, otherwise confirm. Example: isLoading=true, error=null shows progress
   * only. Any non-null error hides all three groups, even while loading, and shows the error
   * container and nav bar.
   */
  fun renderState(state: CreateAccountConfirmState) {
    binding.confirmMessage.text = provider.getString(R.string.account_create_confirm_message, state.selectedCurrency.name)
    binding.successTitle.text = provider.getString(R.string.account_create_success_title, state.selectedCurrency.name)
    binding.progressGroup.run {
      isVisible = state.isLoading && state.error == null
    }
    binding.confirmGroup.run {
      isVisible = !state.isLoading && state.error == null && state.createdAccount == null
    }
    binding.successGroup.run {
      isVisible = !state.isLoading && state.error == null && state.createdAccount != null
    }
    binding.errorContainer.run {
      isVisible = state.error != null
    }
    binding.navBar.run {
      isVisible = state.error != null
    }
    binding.swipeRefresh.run {
      // Pull-to-refresh is live only in the error state, so retry through refresh is possible only
      // after a failure.
      isEnabled = state.error != null
    }
    binding.errorContainer.error = state.error
    // The error layout also reserves navigation-bar insets; other layouts pad for the keyboard
    // only.
    if (state.error != null) {
      view?.applyImeAndNavInsets()
    } else {
      view?.applyImeInsets()
    }
  }

	companion object Factory {
		/**
		 * The mapper converts the domain state, so a fragment rebuilt later starts from the same
		 * currency and created account.
		 */
		fun newInstance(state: CreateAccountConfirmState) = CreateAccountConfirmFragment().withSavedState(CreateAccountConfirmParcelMapper.toParcelable(state))
	}
}
