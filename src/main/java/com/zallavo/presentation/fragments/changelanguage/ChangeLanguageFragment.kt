/*
 * Draws the language list itself instead of from the presenter's state. setupViews fetches the
 * supported languages and binds radio rows whose ids are the language tags, checking the one equal
 * to the current language. A tap hands the tag to selectLanguage, which ignores the current
 * language and otherwise waits for the profile change before it dismisses and recreates the
 * activity. Both subscriptions live in one CompositeDisposable, which is cleared when the view is
 * destroyed. Errors from either call are dropped by empty handlers.
 */
package com.zallavo.presentation.fragments.changelanguage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.mvi.Action
import app.ui.binding2.ChangeLanguageBinding
import changelanguage.ChangeLanguageModule
import changelanguage.ChangeLanguagePresenterImpl
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.ui.component.RadioListComponent
import com.zallavo.ui.widget.RadioView
import com.zallavo.wallet.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import language.ChangeLanguageEvent
import language.AppLanguageProvider
import language.ChangeLanguageState
import language.NavigationCommand
import mvi.Presenter
import profile.ProfileRepository
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import java.util.Locale

/**
 * The language list of the profile settings. The store keeps no state of its own: the list and the
 * selection come from AppLanguageProvider, and a choice is sent to the wallet and saved there
 * (ProfileRepository.changeLanguage), and the activity recreated so that every screen shows the new language.
 */
class ChangeLanguageFragment :
    BaseBottomSheetDialogFragment<ChangeLanguageState, Action, ChangeLanguageEvent, NavigationCommand, ChangeLanguageStateParcelable, ChangeLanguagePresenterImpl, ChangeLanguageBinding>() {

    /**
     * Resolved from Koin on first use, not when the fragment is constructed.
     */
    private val languageProvider: AppLanguageProvider by lazy { get() }

    /**
     * Holds both the list load and any language change. clear disposes them and leaves the
     * container usable for a later view.
     */
    private val disposables = CompositeDisposable()

    override fun getTheme() = R.style.ui_BottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState)
        .apply {
            // Expands the sheet on show, as the autolock period sheet does.
            setOnShowListener {
                val bottomSheet = (it as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
                bottomSheet?.let { sheet -> BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED }
            }
        }

    override fun setupViews() {
        view?.applyImeAndNavInsets()
        with(binding) {
            vChangeLanguageTitle.text = scopedDependency.getString(R.string.change_language_title)
            vChangeLanguageClose.setOnClickListener { viewModel.onBackPressed() }
            vChangeLanguageItems.onItemSelected = ::selectLanguage
        }
        // Loaded once per view. getLanguage is read when the result arrives, so the check mark
        // follows the language at that moment. A failure leaves the list empty.
        disposables.add(
            languageProvider.getSupportedLanguagesSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ languages -> renderLanguages(languages, languageProvider.getLanguage()) }, {})
        )
    }

    private fun selectLanguage(language: String) {
        // Tapping the already checked language sends no request and recreates nothing.
        if (language == languageProvider.getLanguage()) return
        // If the view is destroyed first, clear disposes this call, and neither dismiss nor
        // recreate runs.
        disposables.add(
            get<ProfileRepository>().changeLanguage(language)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismiss()
                    // activity is null once the fragment is detached, and in that case nothing is
                    // recreated.
                    activity?.recreate()
                }, {})
        )
    }

    private fun renderLanguages(languages: List<String>, current: String) {
        // getBindingOrNull makes a result that arrives without a binding a no-op instead of a
        // crash.
        getBindingOrNull()?.vChangeLanguageItems?.bindState(
            RadioListComponent.State(
                languages.map {
                    RadioListComponent.Item.Data(
                        id = it,
                        title = languageName(it),
                        radioView = RadioView.State(isSelected = it == current, canUnselect = false),
                    )
                }
            )
        )
    }

    /**
     * A tag found in languageNames uses that string. Any other tag falls back to the locale's name
     * written in its own language: "nl" gives the name of Dutch written in Dutch.
     */
    private fun languageName(language: String): String =
        languageNames[language]?.let { scopedDependency.getString(it) }
            ?: Locale.forLanguageTag(language).let { it.getDisplayName(it) }

    /**
     * Disposes pending loads and language changes before the view goes away, so no callback
     * reaches a destroyed view.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun createPresenter() = getKoinScope().get<Presenter<ChangeLanguageState, Action, ChangeLanguageEvent, NavigationCommand, ChangeLanguageStateParcelable, ChangeLanguagePresenterImpl>>(qualifier = ChangeLanguageModule.qualifier)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ChangeLanguageBinding {
        return ChangeLanguageBinding.bind(inflater.inflate(R.layout.fragment_change_language, container, false))
    }

    /**
     * Creates the presenter in this fragment's ViewModelStore through Koin's factory and resolves
     * the lazy immediately.
     */
    override fun createViewModel(): ChangeLanguagePresenterImpl {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        return createViewModelLazy(
            ChangeLanguagePresenterImpl::class,
            { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(ownerProducer(), ChangeLanguagePresenterImpl::class, null, null, null, getKoinScope())
            }
        ).value
    }

    // The state has no fields: the list is drawn from the language provider.
    override fun render(state: ChangeLanguageState) = Unit

    companion object {
        /**
         * Keys must match the returned tags exactly. "pt" and "pt-BR" are separate entries, so
         * Brazilian Portuguese gets its own name.
         */
        private val languageNames = mapOf(
            "de" to R.string.change_language_item_deutsch,
            "en" to R.string.change_language_item_english,
            "fr" to R.string.change_language_item_french,
            "it" to R.string.change_language_item_italian,
            "pl" to R.string.change_language_item_polish,
            "pt" to R.string.change_language_item_portuguese,
            "pt-BR" to R.string.change_language_item_portuguese_brazil,
            "ro" to R.string.change_language_item_romanian,
            "ru" to R.string.change_language_item_russian,
            "es" to R.string.change_language_item_spanish,
        )

        /**
         * The saved state is the empty object. Nothing needs restoring, because the list is
         * fetched again.
         */
        fun newInstance() = ChangeLanguageFragment().withSavedState(ChangeLanguageStateParcelable)
    }
}
