/*
 * Shows a full-screen, transparent-backed dialog that tells the user a verification refresh is
 * required or has expired, with cancel and get-started buttons. Button taps go to the presenter as
 * ViewAction.FieldsAction and ViewAction.GetStarted. Each state the presenter emits arrives in
 * render, which sets the title and description from the refresh status and its date. Both
 * SimpleDateFormat fields serve render: one reads the raw date and the other prints it for
 * display. The presenter comes from Koin twice: by qualifier in createPresenter and as a
 * fragment-scoped ViewModel in createViewModel.
 */
package com.zallavo.presentation.fragments.dalveren

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.core.text.HtmlCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import com.zallavo.presentation.core.views.BaseDialogFragment
import com.zallavo.wallet.R
import app.ui.binding2.DalveRenBinding
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import dalveren.DalveRenModule
import dalveren.DalveRenPresenter
import language.AppLanguageProvider
import dalveren.DalveRenState as KycRefreshState
import dalveren.ViewAction
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import java.text.SimpleDateFormat
import java.util.Locale
import verification.RefreshStatus

class DalveRenDialog : BaseDialogFragment<KycRefreshState, Any, app.mvi.Event, app.mvi.NavigationCommand, DalveRenStateParcelable, DalveRenPresenter, DalveRenBinding>() {

    companion object

    /**
     * The Locale is built from the provider's language code, so month names follow the app's
     * chosen language rather than the device locale.
     */
    private val dayMonthFormat =
        SimpleDateFormat("dd MMMM", Locale(getKoinScope().get<AppLanguageProvider>().languageCode()))
    private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override fun setupViews() {
        view?.applyImeAndNavInsets()

        // Labels come from scopedDependency strings, and both listeners only forward the tap,
        // leaving what each action does to the presenter.
        binding.cancel.text = scopedDependency.getString(R.string.kyc_refresh_cancel)
        binding.cancel.setOnClickListener {
            viewModel.dispatch(ViewAction.FieldsAction)
        }

        binding.ok.text = scopedDependency.getString(R.string.kyc_refresh_get_started)
        binding.ok.setOnClickListener {
            viewModel.dispatch(ViewAction.GetStarted)
        }
    }

    /**
     * Resolved from this fragment's Koin scope under DalveRenModule.qualifier, whereas
     * createViewModel passes a null qualifier to its factory.
     */
    override fun createPresenter(): Presenter<KycRefreshState, Any, app.mvi.Event, app.mvi.NavigationCommand, DalveRenStateParcelable, DalveRenPresenter> =
        getKoinScope().get(
            qualifier = DalveRenModule.qualifier,
        )

    override fun createBinding(): DalveRenBinding =
        DalveRenBinding.inflate(LayoutInflater.from(context))

    override fun onStart() {
        super.onStart()

        dialog?.let { dialog ->
            showsDialog = false
            // MATCH_PARENT in both directions plus a transparent background drops the default
            // dialog frame, so the layout covers the whole screen.
            dialog.window?.apply {
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                // Both bars use the surface colour with dark icons so they blend with
                // the full-screen content.
                val options = WindowFlagsOptions(
                    statusBarColorRes = R.color.surface,
                    navigationBarColorRes = R.color.surface,
                    isLightStatusBar = true,
                    isLightNavigationBar = true,
                )
                options.applyTo(this)
            }
        }
    }

    // Koin-backed view model scoped to this fragment, created with the screen arguments
    override fun createViewModel(): DalveRenPresenter {
        // The state reaches the presenter's Koin definition as its construction parameters.
        val parameters: ParametersDefinition = { parametersOf(state) }
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // Reading value at once resolves the lazy. The presenter comes from this fragment's
        // ViewModelStore, or the Koin factory builds it on first use. Because parameters is a
        // lambda, state is read only when a new presenter is built.
        return createViewModelLazy(
            DalveRenPresenter::class,
            { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(
                    ownerProducer(),
                    DalveRenPresenter::class,
                    null,
                    parameters,
                    null,
                    getKoinScope(),
                )
            },
        ).value
    }

    override fun render(state: KycRefreshState) {
        // A yyyy-MM-dd string is reprinted as a two-digit day and full month name, and a null date
        // stays null. A string that does not begin in yyyy-MM-dd form makes parse throw
        // ParseException.
        val formattedDate = state.status.date?.let { isoDateFormat.parse(it) }?.let { dayMonthFormat.format(it) }

        when (state.status.status) {
            // UNKNOWN and NOT_REQUIRED leave whatever title and description the views already
            // show.
            RefreshStatus.UNKNOWN -> Unit

            RefreshStatus.REQUIRED -> {
                binding.title.text = scopedDependency.getString(R.string.kyc_refresh_title_required)

                // The date is inserted into HTML text, or an empty string when there is no date;
                // compact mode separates block elements with single line breaks.
                binding.description.text = HtmlCompat.fromHtml(
                    scopedDependency.getFormattedString(R.string.kyc_refresh_description_required, formattedDate.orEmpty()),
                    HtmlCompat.FROM_HTML_MODE_COMPACT,
                )
            }

            RefreshStatus.EXPIRED -> {
                binding.title.text = scopedDependency.getString(R.string.kyc_refresh_title_expired)
                binding.description.text = scopedDependency.getString(R.string.kyc_refresh_description_expired)
            }

            RefreshStatus.NOT_REQUIRED -> Unit
        }
    }
}
