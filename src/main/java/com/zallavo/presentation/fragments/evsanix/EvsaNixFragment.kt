/*
 * Hosts a DivKit screen whose layout comes from the state's div container, wrapped in a header, a
 * pull-to-refresh and a full-screen error component. onCreate builds the extension and event
 * handlers from state.configuration, and setUpViews builds the Div2View and wires user input,
 * which reaches the store as PromoAction dispatches. Each new EvsaNixState passes through render
 * into the div view, header, error component and extension handler. One-off store events arrive in
 * handleEvent and go to the event handler. View references are dropped in onDestroyView, and the
 * handlers in onDestroy.
 */
package com.zallavo.presentation.fragments.evsanix

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.checkout.state.EvsaNixState
import app.checkout.state.EventWrapper
import app.checkout.state.EvsaNixExtension
import app.checkout.state.NavigationWrapper
import app.checkout.state.PromoAction
import app.evsanix.bindComponents
import app.evsanix.EvsaNixEventHandler
import app.evsanix.createEventHandler
import app.evsanix.create
import app.evsanix.EvsaNixExtensionHandler
import app.evsanix.EvsaNixModule
import app.evsanix.EvsaNixStore
import app.mvi.Event
import app.font.AppFontProvider
import mvi.Presenter
import app.ui.binding2.EvsaNixFragmentBinding
import app.wallet.theme.ThemeColorsJson
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.c2c.promocode.PromoCodeDialogFragment
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.wallet.R
import com.yandex.div.DivDataTag
import com.yandex.div.core.Div2Context
import com.yandex.div.core.DivConfiguration
import com.yandex.div.core.expression.variables.DivVariableController
import com.yandex.div.core.view2.Div2View
import com.yandex.div.data.Variable
import glide.image.GlideImageLoader
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class EvsaNixFragment : BaseFragment<EvsaNixState, PromoAction, EventWrapper, NavigationWrapper, EvsaNixStateParcelable, EvsaNixStore, EvsaNixFragmentBinding>() {

    /**
     * Set in setUpViews and nulled in onDestroyView, so a render after the view is gone skips the
     * div update through the safe call.
     */
    private var divView: Div2View? = null
    /**
     * Built in onCreate and cleared in onDestroy, so this handler lives as long as the fragment
     * rather than its view.
     */
    private var stateObserver: EvsaNixExtensionHandler<out EvsaNixExtension>? = null
    private var actionListener: EvsaNixEventHandler<out Event>? = null
    /**
     * The same tag is passed to every setData call, in setUpViews and in render.
     */
    private val screenId = DivDataTag("div_screen")

    /**
     * Installed as the custom container adapter in buildDivConfiguration; whatever it emits is
     * dispatched straight to the store.
     */
    private val viewModelDelegate = bindComponents {
        viewModel.dispatch(it)
    }

    override fun createViewModel(): EvsaNixStore {
        // The fragment's state is handed to Koin as a parameter, so the store starts from the
        // restored screen state.
        return viewModel<EvsaNixStore>(parameters = { parametersOf(state) }).value
    }

    override fun createPresenter(): Presenter<EvsaNixState, PromoAction, EventWrapper, NavigationWrapper, EvsaNixStateParcelable, EvsaNixStore> {
        // Looked up in the fragment's Koin scope under the module's qualifier, so the binding must
        // exist with that exact generic type.
        return getKoinScope().get<Presenter<EvsaNixState, PromoAction, EventWrapper, NavigationWrapper, EvsaNixStateParcelable, EvsaNixStore>>(qualifier = EvsaNixModule.evsaNixQualifier)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): EvsaNixFragmentBinding {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        return EvsaNixFragmentBinding.inflate(inflater, container, false)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        // The configuration and the variables below share one controller, and palette and theme
        // are stored before setData, so the first bind can already read them.
        val variableController = DivVariableController()

        val divContext = Div2Context(
            baseContext = requireActivity(),
            configuration = buildDivConfiguration(variableController),
            lifecycleOwner = viewLifecycleOwner
        )

        // The palette dictionary is built from the current context, so theme colours follow the
        // active configuration.
        variableController.putOrUpdate(Variable.DictVariable("palette", ThemeColorsJson.buildThemeJson(requireContext())))
        // Only night mode selects the dark theme
        val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val theme = if (nightMode == Configuration.UI_MODE_NIGHT_YES) "dark" else "light"
        variableController.putOrUpdate(Variable.StringVariable("theme", theme))

        divView = Div2View(divContext).apply {
            setData(state.div, screenId)
        }
        // The header collapses while the keyboard is visible and expands when it hides; the insets
        // are returned unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.evsaNixHeader) { _, insets ->
            binding.evsaNixHeader.setExpanded(
                !insets.isVisible(WindowInsetsCompat.Type.ime())
            )
            insets
        }

        binding.evsaNixContainer.addView(divView)

        binding.evsaNixHeader.onBackClick = { viewModel.onBackPressed() }

        // The spinner is cleared right after dispatching, so it does not wait for the reload to
        // finish.
        binding.evsaNixSwipeToRefresh.setOnRefreshListener {
            viewModel.dispatch(PromoAction.Refresh)
            binding.evsaNixSwipeToRefresh.isRefreshing = false
        }

        binding.evsaNixError.onActionClick = {
            viewModel.dispatch(PromoAction.ErrorActionClicked)
        }

        // After each error render, the status bar and root background are recoloured to match, for
        // example ui_error_light while an error is shown and bg_screen otherwise.
        binding.evsaNixError.onRenderError = {
            applyStatusBarStyle()
            binding.root.setBackgroundResource(
                if (binding.evsaNixError.hasError()) {
                    R.color.ui_error_light
                } else {
                    R.drawable.bg_screen
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stateObserver = create(
            stringProvider = provider,
            configuration = state.configuration,
            dispatcher = { viewModel.dispatch(it) }
        )

        actionListener = createEventHandler(
            configuration = state.configuration
        )

        // The request key also serves as the bundle key; a missing string becomes an empty code,
        // which is still dispatched.
        childFragmentManager.setFragmentResultListener("apply_promo_code_key", this) { _, bundle ->
            val action =
                PromoCodeDialogFragment.PromoCodeAction.Apply(bundle.getString("apply_promo_code_key", ""))
            viewModel.dispatch(PromoAction.ApplyPromoCode(action.code))
        }
        // A result under this key carries no data; any delivery dispatches ClearPromoCode.
        childFragmentManager.setFragmentResultListener("clear_promo_code_key", this) { _, _ ->
            when(PromoCodeDialogFragment.PromoCodeAction.Clear) {
                PromoCodeDialogFragment.PromoCodeAction.Clear -> viewModel.dispatch(PromoAction.ClearPromoCode)
            }
        }
    }

    /**
     * Handlers are released before super so nothing dispatches into a destroyed fragment.
     */
    override fun onDestroy() {
        stateObserver = null
        actionListener = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        divView = null
        super.onDestroyView()
    }

    /**
     * Only EventContainer is handled; its inner event is dropped when actionListener is null.
     */
    override fun handleEvent(event: EventWrapper) {
        when (event) {
            is EventWrapper.EventContainer -> actionListener?.dispatch(event.event)
        }
    }

    /**
     * Pull-to-refresh is enabled only while a full-screen error is present: NoErrorState disables
     * it, and any other error state enables it.
     */
    override fun render(state: EvsaNixState) {
        divView?.setData(state.div, screenId)
        binding.evsaNixHeader.bindState(state.header)
        binding.evsaNixError.render(state.fullScreenError)
        binding.evsaNixSwipeToRefresh.isEnabled = state.fullScreenError !is ErrorComponent.ErrorState.NoErrorState
        stateObserver?.dispatchExtension(state.extension)
    }

    /**
     * The application context keeps the image loader and font provider from holding the activity;
     * visual errors are turned on, and the shared controller is attached.
     */
    private fun buildDivConfiguration(variableController: DivVariableController): DivConfiguration {
        return DivConfiguration.Builder(GlideImageLoader(requireContext().applicationContext))
            .divCustomContainerViewAdapter(viewModelDelegate)
            .visualErrorsEnabled(true)
            .additionalTypefaceProviders(mapOf(AppFontProvider.create(requireContext().applicationContext)))
            .divVariableController(variableController)
            .build()
    }

    /**
     * The status bar uses ui_error_light while an error is shown and ui_light_blue_bg otherwise;
     * the navigation bar colour is fixed.
     */
    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = if (binding.evsaNixError.hasError()) {
                R.color.ui_error_light
            } else {
                R.color.ui_light_blue_bg
            },
            navigationBarColorRes = R.color.ui_light_bg
        ).applyTo(requireActivity().window)
    }

    companion object {
        /**
         * The fragment is created from the parcelable form of the state;
         * EvsaNixStateParcelable.toState rebuilds it.
         */
        fun create(state: EvsaNixState): EvsaNixFragment = EvsaNixFragment().withSavedState(state.toParcelable())
    }
}
