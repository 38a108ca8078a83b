/*
 * Shows the same refresh dialog with a newer layout: full-screen, transparent-backed, with a
 * title, a description and two buttons driven by Button.State. Taps dispatch
 * ViewAction.FieldsAction or ViewAction.GetStarted to the presenter. render turns each emitted
 * state into text, reformatting the status date with the two shared SimpleDateFormat fields.
 * create converts an initial state with toParcelable and hands it to withSavedState. The presenter
 * comes from Koin both by qualifier and as a fragment-scoped ViewModel.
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
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.ui.binding2.FragmentDalveRenBinding
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import dalveren.DalveRenModule
import dalveren.DalveRenPresenter
import dalveren.toParcelable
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

class DalveRenDialogV2 : BaseDialogFragment<KycRefreshState, Any, app.mvi.Event, app.mvi.NavigationCommand, com.zallavo.presentation.fragments.dalveren.DalveRenStateParcelable, DalveRenPresenter, FragmentDalveRenBinding>() {

    companion object {
        /**
         * Builds a new instance and passes it the state in DalveRenStateParcelable form through
         * withSavedState.
         */
        fun create(state: KycRefreshState): DalveRenDialogV2 =
            DalveRenDialogV2().withSavedState(state.toParcelable())
    }

    /**
     * Built from the app language code, so the displayed month name follows the app language and
     * not the device default.
     */
    private val dayMonthFormat =
        SimpleDateFormat("dd MMMM", Locale(getKoinScope().get<AppLanguageProvider>().languageCode()))
    /**
     * Used only to read the raw status date, whose pattern has no month or day names.
     */
    private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override fun setupViews() {
        view?.applyImeAndNavInsets()

        with(binding) {
            cancelButton.apply {
                // Each button gets its label through applyState with loading set to false; no code
                // in this class sets loading to true.
                applyState(
                    Button.State(
                        title = scopedDependency.getString(R.string.kyc_refresh_cancel),
                        loading = false,
                    ),
                )
            }
            // Both listeners only forward taps, so the presenter alone decides what cancelling or
            // starting does.
            cancelButton.setOnClickListener {
                viewModel.dispatch(ViewAction.FieldsAction)
            }

            okButton.apply {
                applyState(
                    Button.State(
                        title = scopedDependency.getString(R.string.kyc_refresh_get_started),
                        loading = false,
                    ),
                )
            }
            okButton.setOnClickListener {
                viewModel.dispatch(ViewAction.GetStarted)
            }
        }
    }

    /**
     * Resolved from the Koin scope with DalveRenModule.qualifier; the ViewModel path below passes
     * no qualifier.
     */
    override fun createPresenter(): Presenter<KycRefreshState, Any, app.mvi.Event, app.mvi.NavigationCommand, com.zallavo.presentation.fragments.dalveren.DalveRenStateParcelable, DalveRenPresenter> =
        getKoinScope().get(
            qualifier = DalveRenModule.qualifier,
        )

    override fun createBinding(): FragmentDalveRenBinding =
        FragmentDalveRenBinding.inflate(LayoutInflater.from(context))

    override fun onStart() {
        super.onStart()

        dialog?.let { dialog ->
            showsDialog = false
            // Filling the screen with a transparent background removes the default dialog frame
            // around the layout.
            dialog.window?.run {
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                // Both bars take the white background colour with dark icons, matching
                // this layout rather than the older dialog.
                val options = WindowFlagsOptions(
                    statusBarColorRes = R.color.ui_white_bg,
                    navigationBarColorRes = R.color.ui_white_bg,
                    isLightStatusBar = true,
                    isLightNavigationBar = true,
                )
                options.applyTo(this)
            }
        }
    }

    // Koin-backed view model scoped to this fragment, created with the screen arguments
    override fun createViewModel(): DalveRenPresenter {
        val parameters: ParametersDefinition = { parametersOf(state) }
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // value resolves the lazy immediately. An existing presenter in this fragment's
        // ViewModelStore is reused; otherwise the Koin factory builds one. state is read only at
        // that build, because parameters is a lambda.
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
        // A yyyy-MM-dd date becomes a two-digit day plus full month name, and a null date gives
        // null. Input not starting in that form makes parse throw ParseException.
        val formattedDate = state.status.date?.let { isoDateFormat.parse(it) }?.let { dayMonthFormat.format(it) }

        when (state.status.status) {
            // UNKNOWN and NOT_REQUIRED leave the current title and description untouched.
            RefreshStatus.UNKNOWN -> Unit

            RefreshStatus.REQUIRED -> {
                binding.title.text = scopedDependency.getString(R.string.kyc_refresh_title_required)

                // The formatted date goes into the HTML text, or an empty string if absent;
                // compact mode uses single line breaks between blocks.
                binding.description.text = HtmlCompat.fromHtml(
                    scopedDependency.formatString(R.string.kyc_refresh_description_required, formattedDate.orEmpty()),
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
