/*
 * Runs the nearby search screen. It starts discovery when the fragment is created and shows found
 * user ads in a horizontal list. It sends list clicks and back presses to the view model and
 * passes each discovering request the view model emits to the messages manager. The adapter and
 * layout manager exist only between setUpViews and onDestroyView, while the presenter lives until
 * the fragment is destroyed, when it receives a Disable request if discovery is still running.
 */
package com.zallavo.presentation.fragments.nearbysearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.NearbySearchBinding
import nearby.discover.DiscoverEvent
import nearby.discover.NearbyDiscoveringRequest
import nearby.discover.NearbySearchState
import nearby.discover.WithdrawalNavigation
import nearby.model.DiscoveringRequest
import nearby.model.FoundUserAd
import app.nearbysearch.NearbySearchListAdapter
import nearbysearch.NearbyMessagesManager
import nearbysearch.NearbySearchModule
import nearbysearch.NearbySearchViewModel
import nearbysearch.NearbySearchStateMapper
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import java.util.UUID

class NearbySearchFragment : BaseFragment<NearbySearchState, DiscoverEvent, NearbyDiscoveringRequest,
        WithdrawalNavigation, NearbySearchStateParcelable, NearbySearchViewModel,
        NearbySearchBinding>() {

    /**
     * The manager is resolved once, on first access, from the Koin scope with the activity and
     * view model as parameters. The synchronized lazy ensures both handleEvent and onDestroy use
     * the same instance.
     */
    private val presenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<NearbyMessagesManager>(parameters = { parametersOf(activity, viewModel) })
    }

    /**
     * Null outside the view's lifetime, so render's safe call skips state updates while there is
     * no list to fill.
     */
    private var adapter: NearbySearchListAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    override fun createPresenter(): Presenter<NearbySearchState, DiscoverEvent, NearbyDiscoveringRequest,
            WithdrawalNavigation, NearbySearchStateParcelable, NearbySearchViewModel> {
        // The qualifier picks the nearby search module's Presenter binding, since type arguments
        // alone do not tell same-typed generic bindings apart at runtime.
        return getKoinScope().get<Presenter<NearbySearchState, DiscoverEvent, NearbyDiscoveringRequest,
                WithdrawalNavigation, NearbySearchStateParcelable, NearbySearchViewModel>>(
            qualifier = NearbySearchModule.qualifier
        )
    }

    override fun createViewModel(): NearbySearchViewModel {
        // Reading value creates the view model now, passing the fragment's state as its
        // construction parameter.
        return viewModel<NearbySearchViewModel> { parametersOf(state) }.value
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.surface,
            navigationBarColorRes = R.color.background
        ).applyTo(requireActivity().window)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): NearbySearchBinding {
        return NearbySearchBinding.inflate(inflater, container, false)
    }

    /** The search begins with the screen (IdGenerationEpic, the store's init middleware); onDestroy ends it. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.dispatch(DiscoverEvent.StartDiscovering)
    }

    override fun setUpViews() {
        // Dispatched on every view setup, after StartDiscovering was already sent from onCreate.
        viewModel.dispatch(DiscoverEvent.StartOver)
        view?.applyImeAndNavInsets()

        setupToolbar()

        binding.screenTitle.text = provider.getString(R.string.nearby_search_title)
        binding.subtitle.text = provider.getString(R.string.nearby_search_subtitle)

        // Horizontal and not reversed, so the first ad appears at the start edge.
        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        adapter = NearbySearchListAdapter { foundUserAd ->
            onResultSelected(foundUserAd)
        }

        binding.adsList.layoutManager = layoutManager
        binding.adsList.adapter = adapter
    }

    private fun setupToolbar() {
        binding.navBar.setTitle(provider.getString(R.string.nearby_search_bar_title))
        binding.navBar.setOnClickListener { onToolbarClick(it) }
    }

    private fun onToolbarClick(view: View) {
        // The clicked view is ignored; any click on the nav bar acts as back.
        viewModel.onBackPressed()
    }

    private fun onResultSelected(foundUserAd: FoundUserAd) {
        viewModel.dispatch(DiscoverEvent.OnFoundUserAdClick(foundUserAd))
    }

    override fun render(state: NearbySearchState) {
        // Each state replaces the whole list with a List copy of foundUserAds.
        adapter?.setItems(state.foundUserAds.toList())
    }

    override fun handleEvent(event: NearbyDiscoveringRequest) {
        when (event) {
            is NearbyDiscoveringRequest.NearbyDiscoveringRequestReceived -> {
                presenter.handleRequest(event.request)
            }
        }
    }

    override fun onDestroy() {
        // Hand a fresh request to the messages manager while discovery is still active
        if (state.discoverState.isDiscovering) {
            // Each Disable gets a new random UUID string as its id. Because this runs before
            // super.onDestroy, the presenter and state are still reachable.
            presenter.handleRequest(DiscoveringRequest.Disable(UUID.randomUUID().toString()))
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no list objects after its view is gone; setUpViews creates
        // new ones.
        adapter = null
        layoutManager = null
        super.onDestroyView()
    }

    companion object Factory {
        fun newInstance(state: NearbySearchState): NearbySearchFragment {
            // The new fragment carries the parcelable form of the given state as its saved state.
            return withSavedState(
                NearbySearchFragment(),
                NearbySearchStateMapper.toParcelable(state)
            )
        }
    }
}
