/*
 * Shows a card support contact picker as a plain alert dialog and sends the tapped entry to a
 * phone call or an email through the view model. The contact list comes from the nested enum,
 * sorted by its order field, and each row title is the prefix resource formatted with the
 * contact's resolved string. The presenter is taken from the Koin scope under the support module's
 * qualifier. The view model is built through a Koin factory and stored in this fragment's own
 * ViewModelStore. No layout is used beyond a dummy binding, so setupViews does nothing.
 */
package com.zallavo.presentation.fragments.cardtechsupport

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import mvi.Presenter
import app.core.fragments.withSavedState
import strings.StringProvider
import app.support.CardTechSupportModule
import app.support.CardTechSupportPresenter
import app.ui.binding2.DummyBinding
import state.EmptyState
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import com.zallavo.presentation.core.views.BaseDialogFragment
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory

class CardTechSupportFragment :
    BaseDialogFragment<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, CardTechSupportPresenter, DummyBinding>() {

    private val stringProvider by lazy { getKoinScope().get<StringProvider>() }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contacts = CardSupportContact.values()
        // values() returns a fresh array, so sorting in place reorders only this local copy, and
        // the order field, not declaration order, decides each row's position.
        contacts.sortBy { contact -> contact.order }
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(stringProvider.getString(R.string.card_tech_support_title))
            .setItems(contacts.map { contact -> stringProvider.contactTitle(contact) }
                .toTypedArray()
            ) { dialog, which ->
                val contact = contacts[which]
                // which is the row index into the same sorted array used to build the titles, so
                // it picks the contact that was shown; the bare contact string, not the formatted
                // title, is what gets passed on.
                val contactData = scopedDependency.getString(contact.contactRes)
                // isPhone alone decides the action: true places a call, false sends an email.
                if (contact.isPhone) {
                    viewModel.callPhone(contactData)
                } else {
                    viewModel.sendMail(contactData)
                }
            }
        return builder.create()
    }

    private fun StringProvider.contactTitle(contact: CardSupportContact): String {
        // The contact resource is resolved first and passed as the format argument of the prefix
        // resource.
        return this.formatString(contact.prefixRes, getString(contact.contactRes))
    }


    override fun setupViews() {
    }

    override fun createPresenter() = getKoinScope().get<Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, CardTechSupportPresenter>>(qualifier = CardTechSupportModule.qualifier)

    override fun createBinding(): DummyBinding = DummyBinding.inflate(LayoutInflater.from(requireContext()))

    override fun createViewModel(): CardTechSupportPresenter {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // Reading value creates or fetches the view model at once instead of deferring it.
        return createViewModelLazy(
            CardTechSupportPresenter::class,
            { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(ownerProducer(), CardTechSupportPresenter::class, null, null, null, getKoinScope())
            }
        ).value
    }

    companion object {
        fun newInstance() = CardTechSupportFragment().withSavedState(EmptyParcelable.instance)
    }

    /**
     * order sets the list position, prefixRes and contactRes build the row title, and isPhone
     * selects call or mail.
     */
    enum class CardSupportContact(val order: Int, @StringRes val prefixRes: Int, @StringRes val contactRes: Int, val isPhone: Boolean) {
        CYPRUS(0, R.string.card_support_cyprus_prefix, R.string.card_support_cyprus, true),
        INTERNATIONAL(1, R.string.card_support_international_prefix, R.string.card_support_international, true),
        MAIL(2, R.string.card_support_mail_prefix, R.string.card_support_mail, false)
    }
}
