/*
 * Shows the items of one profile category in a refreshable list and turns user input into
 * ProfileAction values dispatched to the view model. create stores the args as parcelable saved
 * state through ProfileSubStateMapper, so only the category is carried. setUpViews wires the
 * header, list, divider decoration and pull-to-refresh once the view exists. render then pushes
 * each new state's error and items into those views, and handleEvent routes one-off events to an
 * error display or to MainActivity. The adapter exists only between setUpViews and onDestroyView.
 */
package com.zallavo.presentation.fragments.profilesub

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import mvi.Presenter
import app.error.toUiState
import app.profile.mvi.ProfileAction
import app.profile.mvi.ProfileCommand
import app.profile.mvi.ProfileEvent
import app.profile.mvi.ProfileSubArgs
import app.profile.ui.DividerDecoration
import app.profile.ui.ProfileItemAdapter
import app.profilesub.ProfileSubModule
import app.profilesub.ProfileSubPresenter
import app.ui.binding2.SubProfileBinding
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.component.Header
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.parametersOf

internal class ProfileSubFragment :
    BaseFragment<ProfileSubArgs, ProfileAction, ProfileEvent, ProfileCommand,
            ProfileSubStateParcelable, ProfileSubPresenter, SubProfileBinding>() {

    /**
     * Nullable because it is dropped in onDestroyView; render reaches it through a safe call, so a
     * render while it is null leaves the list untouched.
     */
    private var adapter: ProfileItemAdapter? = null

    companion object {
        /**
         * The mapper reads only the category, so items and errors are not written into the saved
         * state.
         */
        fun create(state: ProfileSubArgs) =
            ProfileSubFragment().withSavedState(ProfileSubStateMapper.toParcelable(state))
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SubProfileBinding.inflate(inflater, container, false)

    override fun applyStatusBarStyle() = WindowFlagsOptions(
        statusBarColorRes = R.color.ui_solitude_bg,
        navigationBarColorRes = R.color.ui_solitude_bg
    ).applyTo(requireActivity().window)

    override fun setUpViews() {
        binding.root.applyImeAndNavInsets()
        // The title is the string resource of the current category, set here once; render never
        // updates the header.
        binding.vProfileSubHeader.bindState(Header.HeaderState(title = provider.getString(state.category.nameResId)))
        binding.vProfileSubHeader.onBackClick = { viewModel.onBackPressed() }

        binding.vProfileSubItems.layoutManager = LinearLayoutManager(requireActivity())
        // hasIcon looks up state.items by index while drawing, so those indices must line up with
        // the adapter's list, and an index past the end throws.
        binding.vProfileSubItems.addItemDecoration(
            DividerDecoration(
                density = resources.displayMetrics.density,
                cardColor = ContextCompat.getColor(requireContext(), R.color.ui_light_bg),
                dividerColor = ContextCompat.getColor(requireContext(), R.color.ui_cultured),
                hasIcon = { itemIndex -> state.items[itemIndex].iconRes != null },
            )
        )

        // The three callbacks, for item click, switch toggle and rating change, each wrap their
        // arguments in a ProfileAction and dispatch it to the view model.
        adapter = ProfileItemAdapter(
            { item -> viewModel.dispatch(ProfileAction.OnItemClick(item)) },
            { item, isChecked ->
                viewModel.dispatch(ProfileAction.OnItemSwitchToggle(item, isChecked))
            },
            { item, rating ->
                viewModel.dispatch(ProfileAction.OnItemRatingChange(item, rating))},
        )
        binding.vProfileSubItems.adapter = adapter

        binding.vProfileSubRefresher.setOnRefreshListener {
            viewModel.dispatch(ProfileAction.Refresh)
            // The spinner is hidden right after dispatching, so it never waits for the refresh to
            // finish.
            binding.vProfileSubRefresher.isRefreshing = false
        }
    }

    override fun render(state: ProfileSubArgs) {
        // itemsError is mapped to a UI state for the error container on every render, alongside
        // the new item list.
        binding.vProfileSubErrorContainer.render(state.itemsError.toUiState())
        adapter?.items = state.items
    }

    override fun handleEvent(event: ProfileEvent) {
        // Both MainActivity calls go through a safe cast, so under any other host activity those
        // events do nothing.
        when (event) {
            is ProfileEvent.ResetPasscodeError -> showError(event.error)
            is ProfileEvent.NearbyAdvertisingRequestReceived -> {
                (activity as? MainActivity)?.forwardRequest(event.request)
            }

            is ProfileEvent.Idle -> {
                (activity as? MainActivity)?.cancelPendingRequest()
            }
        }
    }

    // Koin view model scoped to this fragment, created with the current state as its parameter
    override fun createViewModel(): ProfileSubPresenter {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // The lazy is read at once, so each call either fetches the view model from this
        // fragment's store or builds it through the Koin factory. The factory, and with it the
        // current state as parameter, is used only when the store holds no instance yet.
        return createViewModelLazy(
            ProfileSubPresenter::class,
            { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(
                    ownerProducer(), ProfileSubPresenter::class, null,
                    { parametersOf(state) },
                    null, getKoinScope()
                )
            }
        ).value
    }

    /**
     * Resolved from the fragment's Koin scope using the module's qualifier.
     */
    override fun createPresenter(): Presenter<
            ProfileSubArgs, ProfileAction, ProfileEvent, ProfileCommand, ProfileSubStateParcelable, ProfileSubPresenter
            > = getKoinScope().get(ProfileSubModule.qualifier)

    override fun onDestroyView() {
        // Cleared before super so the fragment keeps no adapter once its view is gone.
        adapter = null
        super.onDestroyView()
    }
}
