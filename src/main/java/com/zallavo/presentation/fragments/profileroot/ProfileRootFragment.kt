/*
 * Shows the profile screen as a list driven by an MVI presenter. Row taps, pull-to-refresh and the
 * header back button become ProfileRootAction dispatches. Each new ProfileRootStateImpl is drawn
 * by render, and one-off ProfileEvents are handled in handleEvent. The adapter built in setUpViews
 * is shared with the item decoration, which reads the current items to shape category cards, and
 * is released in onDestroyView. The fragment is also the callback for a child sign-out
 * confirmation dialog, wired up when that dialog attaches.
 */
package com.zallavo.presentation.fragments.profileroot

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import app.ui.binding2.ProfileRootBinding
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.error.toUiState
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import profile.root.ProfileRootCallback
import profile.root.ProfileRootModule
import profile.root.ProfileRootPresenter
import app.profile.settings.ProfileItem
import app.profile.root.CategoryItemDecoration
import app.profile.root.ProfileAdapter
import app.profile.state.ProfileEvent
import app.profile.state.ProfileNavigation
import app.profile.state.ProfileRootAction
import app.profile.state.ProfileRootStateImpl

/**
 * A main profile fragment
 */
class ProfileRootFragment : BaseFragment<ProfileRootStateImpl, ProfileRootAction, ProfileEvent,
    ProfileNavigation, ProfileRootStateParcelable, ProfileRootPresenter, ProfileRootBinding>(),
    ProfileRootCallback {

    /**
     * Exists only between setUpViews and onDestroyView; render and the decoration use safe calls,
     * so a null adapter just skips the work.
     */
    private var adapter: ProfileAdapter? = null

    /**
     * Draws the whole state on every call: while loading, the list is hidden and the loading view
     * shown, and the adapter always gets the current items.
     */
    override fun render(state: ProfileRootStateImpl) {
        binding.header.bindState(state.header)
        binding.errorContainer.render(state.error.toUiState())
        binding.items.isVisible = !state.isLoading
        // Started before the visibility change so that the loading view appears or disappears with
        // an animation instead of instantly.
        TransitionManager.beginDelayedTransition(binding.loading)
        binding.loading.isVisible = state.isLoading
        adapter?.items = state.items
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.items.layoutManager = LinearLayoutManager(requireActivity())
        // Each row callback only dispatches an action; the sign-out row sends Navigation.Back
        // first and then Settings2, in that order.
        adapter = ProfileAdapter(
            verificateClickListener = { viewModel.dispatch(ProfileRootAction.Logout) },
            upgradeClickListener = { viewModel.dispatch(ProfileRootAction.Edit) },
            qrClickListener = { viewModel.dispatch(ProfileRootAction.Feedback) },
            shareClickListener = { viewModel.dispatch(ProfileRootAction.ShareClick(it)) },
            linkLongClickListener = { viewModel.dispatch(ProfileRootAction.LinkLongClick(it)) },
            categoryClickListener = { viewModel.dispatch(ProfileRootAction.CategoryClick(it)) },
            signOutClickListener = {
                viewModel.dispatch(ProfileRootAction.Navigation.Back)
                viewModel.dispatch(ProfileRootAction.Settings2)
            },
            dalveRenClick = { viewModel.dispatch(ProfileRootAction.Retry) }
        )
        // Decides per adapter position how a row is framed: consecutive category rows form one
        // card, so the first is TOP, the last BOTTOM and those between MIDDLE, while non-category
        // rows get NOTHING. Example: items [header, cat, cat, cat, footer] give first 1 and last
        // 3, so index 1 is TOP, 2 MIDDLE, 3 BOTTOM, and 0 and 4 NOTHING. The lambda reads the
        // adapter on every call, so it follows item updates.
        binding.items.addItemDecoration(CategoryItemDecoration(
            density = resources.displayMetrics.density,
            cardColor = ContextCompat.getColor(requireContext(), R.color.ui_light_bg),
            dividerColor = ContextCompat.getColor(requireContext(), R.color.ui_divider),
            categoryType = { index ->
                val firstCategory =
                    adapter?.getItems()?.indexOfFirst { it is ProfileItem.CategoryItem }
                val lastCategory =
                    adapter?.getItems()?.indexOfLast { it is ProfileItem.CategoryItem }
                val prevItem = adapter?.getItems()?.get(index)
                when {
                    // Checked first because when first equals last, the TOP and BOTTOM branches
                    // would both match the same index; a lone category row is drawn as MIDDLE.
                    prevItem is ProfileItem.CategoryItem && firstCategory != null && lastCategory != null && firstCategory == lastCategory -> {
                        // the only category in the list
                        CategoryItemDecoration.Position.MIDDLE
                    }

                    prevItem is ProfileItem.CategoryItem && index == firstCategory -> {
                        CategoryItemDecoration.Position.TOP
                    }

                    prevItem is ProfileItem.CategoryItem && index == lastCategory -> {
                        CategoryItemDecoration.Position.BOTTOM
                    }

                    prevItem is ProfileItem.CategoryItem -> {
                        CategoryItemDecoration.Position.MIDDLE
                    }

                    else -> {
                        CategoryItemDecoration.Position.NOTHING
                    }
                }
            }
        ))
        binding.items.adapter = adapter
        with(binding.refresher) {
            // The swipe spinner is stopped right away; ongoing loading is shown through the
            // loading view in render.
            setOnRefreshListener {
                viewModel.dispatch(ProfileRootAction.Support)
                isRefreshing = false
            }
        }
        // Back in the header goes through the presenter, not straight to the fragment manager.
        binding.header.onBackClick = {
            viewModel.onBackPressed()
        }
    }

    override fun createPresenter(): Presenter<ProfileRootStateImpl, ProfileRootAction, ProfileEvent,
            ProfileNavigation, ProfileRootStateParcelable, ProfileRootPresenter> =
        getKoinScope().get(ProfileRootModule.qualifier)

    override fun applyStatusBarStyle() {
        // Status and navigation bars share one background colour.
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_solitude_bg,
            navigationBarColorRes = R.color.ui_solitude_bg
        ).applyTo(requireActivity().window)
    }

    /**
     * Called by the sign-out confirmation dialog when its confirm button is pressed; it turns that
     * into an ItemSelect action.
     */
    override fun onDismiss() {
        viewModel.dispatch(ProfileRootAction.ItemSelect)
    }

    override fun handleEvent(event: ProfileEvent) {
        when (event) {
            is ProfileEvent.SignOutError -> {
                showError(event.error)
            }


            is ProfileEvent.NearbyRequest -> {
                (activity as? MainActivity)?.forwardRequest(
                    event.request
                )
            }


            is ProfileEvent.CopyToClipboard -> {
                // The service lookup can return null, in which case nothing is copied, but the
                // toast below is still shown.
                val clip = ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)
                clip?.setPrimaryClip(
                    ClipData.newPlainText("Northpay link", event.content)
                )
                showToast(
                    provider.getString(R.string.profile_root_link_copied_message)
                )
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ProfileRootBinding =
        ProfileRootBinding.inflate(inflater, container, false)

    override fun createViewModel(): ProfileRootPresenter = getViewModel()


    companion object {
        // Creates the fragment with the data-free ProfileRootStateParcelable as its saved state.
        fun newInstance(): ProfileRootFragment = ProfileRootFragment().withSavedState(ProfileRootStateParcelable)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach so it is in place before child fragments attach, including a
        // confirmation dialog restored after recreation, which then gets this fragment as its
        // listener.
        childFragmentManager.addFragmentOnAttachListener { fragmentManager, fragment ->
            logger.info("onAttachFragment: $fragment")
            if (fragment is SignOutConfirmationDialogFragment) {
                fragment.setListener(this)
            }
        }
    }

    override fun onDestroyView() {
        // Cleared before super so the adapter and its listener lambdas, which hold the view model,
        // are not kept past the view; the decoration then yields NOTHING.
        adapter = null
        super.onDestroyView()
    }

    /**
     * Together with onResume, this dispatches Navigation.Close whenever the screen becomes
     * visible: here when it is shown after being hidden, and in onResume when it resumes while not
     * hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.dispatch(ProfileRootAction.Navigation.Close)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            viewModel.dispatch(ProfileRootAction.Navigation.Close)
        }
    }
}
