/*
 * Opens the external card input step from a successful transfer precalculation. createFragment
 * wraps preCalc in ReceiverStateData with country info built from -1 ids and empty strings, no
 * methods, NO_IDENT status, both parties active and a default PromoCodeData. It then builds an
 * ExternalCardInputFragment from that state, while fragmentClass reports
 * ExternalCardWithdrawalFragment instead.
 */
package app.navigation.screens

import app.identification.IdentificationStatus
import app.payment5.TransferResult
import app.receiver.state.ReceiverCardStateOld
import app.receiver.state.ReceiverStateData
import app.transfer3.CountryInfo
import app.transfer3.PromoCodeData
import com.zallavo.presentation.fragments.externalcardwithdrawal.ExternalCardWithdrawalFragment
import com.zallavo.presentation.fragments.externalcardwithdrawal.card.ExternalCardInputFragment
import ui.screen.FragmentScreen

class PreCalcExternalCardScreen(private val preCalc: TransferResult.Success) : FragmentScreen() {

    override val fragmentClass: Class<ExternalCardWithdrawalFragment> get() {
        return ExternalCardWithdrawalFragment::class.java
    }

    override fun createFragment(): ExternalCardInputFragment {
        val stateData = ReceiverStateData(
            preCalc = preCalc,
            countryFrom = emptyParams,
            countryTo = emptyParams,
            methods = emptyList(),
            identificationStatus = IdentificationStatus.NO_IDENT,
            isSenderActive = true,
            isReceiverActive = true,
            promoCodeData = PromoCodeData()
        )

        val stateOld = ReceiverCardStateOld(
            receiverData = stateData
        )

        return ExternalCardInputFragment.create(stateOld)
    }

    private companion object {
        /**
         * Used for both countryFrom and countryTo, so both receive this same CountryInfo instance.
         */
        private val emptyParams = CountryInfo(-1, -1, "", "")
    }
}
