/*
 * Shows a swipeable pager of welcome pages with a get-started button that appears only on the last
 * page. Page changes and button taps are sent to the view model as actions, and render shows or
 * hides the button from the state's isLastPage flag. The pager adapter builds one page fragment
 * per WelcomePage enum value. The page indicator follows the pager through a data observer that
 * setUpViews registers and onDestroyView unregisters.
 */
package com.zallavo.presentation.fragments.welcome

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding2.WelcomeBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import strings.StringProvider
import app.welcome.WelcomeModule
import app.welcome.WelcomeViewModel
import app.core.fragments.applyImeAndNavInsets
import welcome.WelcomeAction
import welcome.WelcomeEffect
import welcome.WelcomeState

class WelcomeFragment :
    BaseFragment<WelcomeState, WelcomeAction, app.mvi.Event, WelcomeEffect, WelcomeParcelable, WelcomeViewModel, WelcomeBinding>() {

    /**
     * Kept as a field so onDestroyView can unregister the indicator's observer from the same
     * adapter instance it was registered on.
     */
    private var adapter: WelcomePagerAdapter? = null

    override fun createPresenter(): Presenter<WelcomeState, WelcomeAction, app.mvi.Event, WelcomeEffect, WelcomeParcelable, WelcomeViewModel> =
        getKoinScope().get(qualifier = WelcomeModule.qualifier)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): WelcomeBinding =
        WelcomeBinding.inflate(inflater, container, false)

    override fun createViewModel(): WelcomeViewModel =
        viewModel<WelcomeViewModel> { parametersOf(state) }.value

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        adapter = WelcomePagerAdapter(this, provider)
        binding.pager.adapter = adapter
        // Every selected index is dispatched as OnPage. The button's visibility then comes back
        // only through the state that render receives.
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.dispatch(WelcomeAction.OnPage(position))
            }
        })
        // The indicator is attached to the pager first, and then its observer is registered so it
        // is told when the adapter's data changes.
        binding.indicator.setViewPager(binding.pager)
        adapter!!.registerAdapterDataObserver(binding.indicator.adapterDataObserver)
        binding.getStarted.setOnClickListener { viewModel.dispatch(WelcomeAction.OnFinish) }
        binding.getStarted.text = provider.getString(R.string.welcome_get_started)
    }

    override fun render(state: WelcomeState) {
        binding.getStarted.visibility = when (state.isLastPage) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    override fun onDestroyView() {
        adapter!!.unregisterAdapterDataObserver(binding.indicator.adapterDataObserver)
        // Unhooks the adapter from the pager before the base class tears down the view.
        binding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Each time the fragment resumes, it dispatches NavigateBack to the view model.
        viewModel.dispatch(WelcomeAction.NavigationAction.NavigateBack)
    }

    companion object

    private class WelcomePagerAdapter(
        parent: Fragment,
        private val stringResources: StringProvider
    ) :
        FragmentStateAdapter(parent) {
        override fun getItemCount(): Int {
            // The page count is the number of WelcomePage values. Adding a value adds a page, and
            // the exhaustive when below then needs a matching branch before the code will compile.
            return WelcomeState.WelcomePage.values().size
        }

        override fun createFragment(position: Int): WelcomePageFragment {
            // Position indexes the enum in declaration order. For example, position 1 gives PAGE_1
            // with the second image, title and description.
            val page = WelcomeState.WelcomePage.values()[position]
            return when (page) {
                WelcomeState.WelcomePage.PAGE_0 -> WelcomePageFragment.newInstance(
                    R.drawable.img_welcome_1,
                    stringResources.getString(R.string.welcome_page_title_1),
                    stringResources.getString(R.string.welcome_page_description_1)
                )

                WelcomeState.WelcomePage.PAGE_1 -> WelcomePageFragment.newInstance(
                    R.drawable.img_welcome_2,
                    stringResources.getString(R.string.welcome_page_title_2),
                    stringResources.getString(R.string.welcome_page_description_2)
                )

                WelcomeState.WelcomePage.PAGE_2 -> WelcomePageFragment.newInstance(
                    R.drawable.img_welcome_3,
                    stringResources.getString(R.string.welcome_page_title_3),
                    stringResources.getString(R.string.welcome_page_description_3)
                )
            }
        }
    }
}
