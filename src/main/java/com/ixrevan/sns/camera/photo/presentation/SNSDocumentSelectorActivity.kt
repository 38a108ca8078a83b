/*
 * Shows a screen where the user picks a country and then an identity document type, and returns
 * both to the caller as an activity result. The country list, the document list and the final
 * selection arrive as LiveData from CountryDocumentViewModel and are observed in onCreate.
 * bindCountries wires the country autocomplete field, whose text changes go to the view model as
 * the selected country. showDocuments rebuilds the document rows, and a row click passes the
 * document id back to the view model. The result is set to cancelled at start and replaced with
 * RESULT_OK and the chosen pair in onSelectionResult, which then finishes the activity. The
 * helpers are extension functions on the activity in the companion, so they share its view getters
 * and viewModel.
 */
package com.ixrevan.sns.camera.photo.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelLazy
import androidx.transition.TransitionManager
import base.BaseViewModel
import com.ixrevan.sns.core.common.SNSSession
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.DocumentInfo as IdDocType
import com.ixrevan.sns.core.presentation.BaseActivity
import com.ixrevan.sns.core.presentation.support.SNSSupportFragment
import com.ixrevan.sns.core.widget.DocumentItemView
import com.ixrevan.sns.core.widget.SNSCountrySelectorView
import com.ixrevan.sns.core.widget.SNSToolbarView
import common.Country
import country.CountryFlags as CountryIcons
import common.getText
import common.hideKeyboard
import extensions.setOnLinkClickListener as makeLinksInteractive
import extensions.toStyledText as toSpanned
import countrypicker.CountryPickerAdapter
import app.documents3.CountryDocumentViewModel
import app.documents3.CountryDocumentViewModelFactory
import app.errorlog.CountryResultData as CountryResult
import app.errorlog.LoadDocumentsUseCase
import app.core.IconProviderHolder
import app.resources6.DrawableIds
import com.zallavo.wallet.R.layout as LayoutIds
import com.zallavo.wallet.R.id as ViewIds

internal class SNSDocumentSelectorActivity : BaseActivity<CountryDocumentViewModel>() {

    companion object {

        /**
         * Builds the launch intent; documentType reads back the extra_document_type extra, and the
         * view model factory gets all three extras through intent.extras.
         */
        fun createIntent(
            context: Context,
            session: SNSSession,
            applicant: Applicant,
            documentType: String,
        ): Intent =
            Intent(context, SNSDocumentSelectorActivity::class.java).apply {
                putExtra("sns_extra_session", session)
                putExtra("extra_applicant", applicant)
                putExtra("extra_document_type", documentType)
            }

        /**
         * Sets up the country autocomplete field from a loaded result. currentCountry is the
         * parsed country whose code equals currentCountryKey, or null when none matches or the map
         * is null and replaced by an empty one.
         */
        private fun SNSDocumentSelectorActivity.bindCountries(result: CountryResult) {
            val currentCountryKey = result.currentCountryKey
            val countries = Country.fromMap(result.countriesMap ?: emptyMap())
            val currentCountry = countries.find { it.code == currentCountryKey }

            findCountrySelector?.editor?.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val selectedCountry = findCountrySelector?.editor?.text.toString()
                    // start 0, before 0 and count 1 means one character was inserted at the very
                    // front. If the field still holds the current country's text, that text is
                    // stripped and the cursor is put after the typed character. Example: the field
                    // shows "Germany" and the user types "F" at the front, giving "FGermany"; it
                    // becomes "F" with the selection at 1.
                    if (start == 0 && before == 0 && count == 1) {
                        val prev = findCountrySelector?.editor?.text
                        if (prev?.contains(currentCountry.toString()) == true) {
                            findCountrySelector?.editor?.setText(findCountrySelector?.editor?.text?.toString()?.replace(currentCountry.toString(), ""))
                            findCountrySelector?.editor?.setSelection(1)
                        }
                    }
                    // Runs on every change, including programmatic setText calls, and forwards the
                    // raw field text, which can be a partial name.
                    viewModel.selectCountry(selectedCountry)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}
            })

            // The second watcher also forwards the text and updates the left flag icon. It matches
            // the text against country names ignoring case, so "germany" matches "Germany", and it
            // clears the icon when nothing matches.
            findCountrySelector?.editor?.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    val selectedCountry = findCountrySelector?.editor?.text.toString()

                    viewModel.selectCountry(selectedCountry)
                    findCountrySelector?.leftIcon?.apply {
                        val currentCountry =
                            countries.find { it.name.compareTo(selectedCountry, ignoreCase = true) == 0 }
                        val icon = if (currentCountry != null) {
                            CountryIcons.getFlag(currentCountry, this@bindCountries)
                        } else null
                        this.setImageDrawable(icon)
                    }


                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            val adapter = CountryPickerAdapter(
                this, LayoutIds.sns_countries_list_item, countries
            )

            findCountrySelector?.editor?.setAdapter(adapter)
            // Runs after both watchers are attached, so setting the preselected country's text
            // also reaches viewModel.selectCountry through them.
            this.selectCountry(currentCountry)

            // On API 28 and later, focusing the field empties it; the dismiss listener below puts
            // the key-matched country back if the dropdown closes with the field still empty.
            findCountrySelector?.editor?.setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
                if (hasFocus && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    findCountrySelector?.editor?.setText(null)
                }
            }

            findCountrySelector?.editor?.setOnClickListener {
                // A tap clears the field only while the dropdown is closed, so tapping during
                // browsing keeps the typed filter.
                if (findCountrySelector?.editor?.isPopupShowing == false) {
                    findCountrySelector?.editor?.setText(null)
                }

            }

            // Only the Done action is consumed (true); any other action returns false and falls
            // through to default handling.
            findCountrySelector?.editor?.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        // dismisses the dropdown
                        findCountrySelector?.editor?.dismissDropDown()
                        return@setOnEditorActionListener true
                    }
                }
                return@setOnEditorActionListener false
            }

            findCountrySelector?.editor?.setOnItemClickListener { _, _, _, _ ->
                findCountrySelector?.editor?.hideKeyboard()
            }

            // restore the current country when the dropdown closes with an empty field
            findCountrySelector?.editor?.setOnDismissListener {
                // The restored value is always the country matched from currentCountryKey, not the
                // last country the user picked.
                if (findCountrySelector?.editor?.text.isNullOrEmpty()) {
                    selectCountry(currentCountry)
                }
            }
        }

            private fun SNSDocumentSelectorActivity.onDocumentsLoaded(result: LoadDocumentsUseCase.Result) {
                showDocuments(result.documents)
            }

            /**
             * A null selection is ignored. Otherwise the country string and the document's id go
             * back as result extras, overriding the RESULT_CANCELED set in onCreate.
             */
            private fun SNSDocumentSelectorActivity.onSelectionResult(selection: Pair<String, IdDocType>?) {
                val (selectedCountry, documentType) = selection ?: return
                val docStringType = documentType.id

                setResult(
                    Activity.RESULT_OK,
                    Intent()
                        .putExtra("result_selected_country", selectedCountry)
                        .putExtra("result_selected_id_doc_type", docStringType)
                )

                finish()
            }

        /**
         * Only the id reaches the view model; the activity finishes only when getSelectedDocument
         * later emits a non-null pair.
         */
        private fun SNSDocumentSelectorActivity.onDocumentClick(documentType: String, v: View) {
            viewModel.selectDocument(documentType)
        }

            private fun SNSDocumentSelectorActivity.onCloseClick(v: View) {
                onBackPressed()
            }

            /**
             * Used below API 28. It sets the country's toString text without filtering, then
             * dismisses the dropdown after the platform's long animation duration.
             */
            private fun SNSDocumentSelectorActivity.selectCountryDelayed(currentCountry: Country?) {
                findCountrySelector?.editor?.setText(currentCountry?.toString(), false)
                findCountrySelector?.editor?.postDelayed(
                    { this.dismissCountryDropDown() },
                    resources.getInteger(android.R.integer.config_longAnimTime).toLong(),
                )
            }

            private fun SNSDocumentSelectorActivity.dismissCountryDropDown() {
                findCountrySelector?.editor?.dismissDropDown()
            }
    }

    /**
     * A missing extra gives an empty string rather than null, and that string is inserted into
     * every resource key built below.
     */
    private val documentType: String
        get() = intent.getStringExtra("extra_document_type").orEmpty()

    /**
     * Each getter calls findViewById on every access, so nothing is cached and the result is null
     * before the layout is set or when the id is absent.
     */
    private val findCountrySelector: SNSCountrySelectorView? get() = findViewById(ViewIds.sns_country_selector)
    private val findToolbar: SNSToolbarView? get() = findViewById(ViewIds.sns_toolbar)
    private val findCountryTitle: TextView? get() = findViewById(ViewIds.sns_country_title)
    private val findEmptyView: TextView? get() = findViewById(ViewIds.sns_documents_empty)
    private val findDocumentsTitle: TextView? get() = findViewById(ViewIds.sns_documents_title)
    private val findFooter: TextView? get() = findViewById(ViewIds.sns_footer)
    private val findListContainer: ViewGroup? get() = findViewById(ViewIds.sns_list)

    override fun getLayoutId() = LayoutIds.sns_activity_document_selector

    override fun createPresenter(): BaseViewModel {
        throw AbstractMethodError()
    }

    /**
     * Created on first access, scoped to this activity's store through ViewModelStoreProvider. It
     * is built by a factory given the activity, the service locator and the launch extras.
     */
    protected val viewModel: CountryDocumentViewModel by ViewModelLazy(
        CountryDocumentViewModel::class,
        ViewModelStoreProvider(this),
        factoryProducer = {
            CountryDocumentViewModelFactory(
                this@SNSDocumentSelectorActivity,
                getServiceLocator(),
                intent.extras
            )
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Two keys are passed, one built from documentType and one built from "defaults". For
        // example, documentType "IDENTITY" gives sns_step_IDENTITY_selector_country_prompt and
        // sns_step_defaults_selector_country_prompt.
        findCountryTitle?.text = getText(
            String.format("sns_step_%s_selector_country_prompt", documentType),
            String.format("sns_step_%s_selector_country_prompt", "defaults"),
        )

        findCountrySelector?.editor?.hint = getText(
            String.format("sns_step_%s_selector_country_placeholder", documentType),
            String.format("sns_step_%s_selector_country_placeholder", "defaults")
        )

        supportActionBar?.setTitle(null)

        findToolbar?.setOnCloseButtonClickListener { onCloseClick(it) }

        // The footer is shown only when the resolved text is non-empty. Its links are routed to
        // viewModel.onUrlClicked, and LinkMovementMethod makes them respond to taps.
        getText(
            String.format("sns_step_%s_selector_footerHtml", documentType),
            String.format("sns_step_%s_selector_footerHtml", "defaults")
        ).takeIf {
            it.isNotEmpty()
        }?.let { text ->
            findFooter?.apply {
                this.text = text.toSpanned(this@SNSDocumentSelectorActivity)
                this.isVisible = true

                makeLinksInteractive { viewModel.onUrlClicked(it) }
                movementMethod = LinkMovementMethod()
            }
        }

        // Opens the support fragment only for an event not yet handled and only if no fragment
        // tagged SNSSupportFragment exists, so repeated events do not stack copies. It is added to
        // the back stack so Back closes it.
        viewModel.supportEvent.observe(this) {
            if (it?.contentIfNotHandled != null &&
                supportFragmentManager.findFragmentByTag("SNSSupportFragment") == null
            ) {
                val fragment = SNSSupportFragment.newInstance()

                supportFragmentManager.beginTransaction()
                    .replace(ViewIds.sns_container, fragment, "SNSSupportFragment")
                    .addToBackStack(null)
                    .commit()
            }
        }

        viewModel.getCountries().observe(this) { result ->
            bindCountries(result)
        }

        viewModel.getDocuments().observe(this) { result ->
            onDocumentsLoaded(result)
        }

        viewModel.getSelectedDocument().observe(this) { onSelectionResult(it) }

        // This is the default result, so leaving through Back or the close button reports
        // cancellation unless onSelectionResult replaced it first.
        setResult(Activity.RESULT_CANCELED)
    }

    /**
     * Rebuilds the document rows from scratch on each call. The empty view is hidden first and can
     * be shown again only in the empty branch.
     */
    private fun showDocuments(documents: List<IdDocType>) {
        findEmptyView?.isVisible = false

        if (documents.isNotEmpty()) {
            val documentsText = getText(
                String.format("sns_step_%s_selector_iddoc_prompt", documentType),
                String.format("sns_step_%s_selector_iddoc_prompt", "defaults"),
            )

            if (documentsText.isNotEmpty()) {
                findDocumentsTitle?.isVisible = true
                findDocumentsTitle?.text = documentsText
            } else {
                findDocumentsTitle?.isVisible = false
            }

            // The delayed transition is started before the views are removed and added, so the
            // list change animates.
            findListContainer?.let(TransitionManager::beginDelayedTransition)
            findListContainer?.removeAllViews()

            // Each row gets a title and tag derived from the id, and a start icon from the icon
            // provider keyed "IdentityType/<id>". That icon is null when no provider is
            // registered. Each row also gets a chevron end icon and a click handler carrying the
            // id.
            documents.forEach { document ->
                val docId = document.id
                val docText = IdDocType.titleFor(docId, this)

                val viewHolder = DocumentItemView(this)
                viewHolder.tag = IdDocType.tagFor(docId)
                viewHolder.setTitle(docText)
                viewHolder.setIconStart(IconProviderHolder.provider()?.getIcon(this, "IdentityType/$docId"))
                viewHolder.setIconEnd(ResourcesCompat.getDrawable(resources, DrawableIds.sns_ic_chevron_end, theme))
                viewHolder.setOnClickListener { onDocumentClick(docId, it) }
                findListContainer?.addView(viewHolder)
            }

            findListContainer?.isVisible = true
        } else {
            findDocumentsTitle?.isVisible = false
            findListContainer?.removeAllViews()
            findListContainer?.isVisible = false

            // The empty message appears only when the country field has text, so an empty list
            // before any country is entered shows nothing.
            if (findCountrySelector?.editor?.text?.isNotEmpty() == true) {
                val emptyText = getText(
                    String.format("sns_step_%s_selector_iddoc_listIsEmpty", documentType),
                    String.format("sns_step_%s_selector_iddoc_listIsEmpty", "defaults"),
                )

                if (emptyText.isNotEmpty()) {
                    findEmptyView?.text = emptyText.toSpanned(this)
                    findEmptyView?.isVisible = true
                }
            }
        }

        // Called after every rebuild, in both branches, as long as the list container view exists.
        if (findListContainer != null) {
            IconProviderHolder.releaseHook()
        }
    }

    /**
     * On API 28 and later the country's name is set directly without filtering. Below 28 the
     * delayed path sets the country's toString text instead.
     */
    private fun selectCountry(currentCountry: Country?) {
        // Before API 28 the country is set after a short delay and the dropdown is then dismissed
        if (android.os.Build.VERSION.SDK_INT < 28) {
            findCountrySelector?.editor?.postDelayed(
                { selectCountryDelayed(currentCountry) },
                resources.getInteger(android.R.integer.config_shortAnimTime).toLong(),
            )
        } else {
            findCountrySelector?.editor?.setText(currentCountry?.name, false)
        }
    }
}
