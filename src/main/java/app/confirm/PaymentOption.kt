/*
 * Holds the state of the transfer confirmation screen as a sealed family of four payment-method
 * variants that share three parts: init data, dynamic data and presentation. The base class
 * answers the screen interfaces by reading from init and dynamicData, and hands PromoCodeState to
 * dynamicData and ErrorScreenState to presentation. Each variant changes state only through
 * mutateData, which runs three mutators and returns a copy of the same variant. The card and SEPA
 * variants also hold an input state whose loading and error are merged with the dynamic data's.
 */
package app.confirm

import app.error.ErrorMessage
import app.error.ErrorScreenState
import app.identification.IdentificationStatus
import app.payment.input.CardFormState
import app.payment.input.IbanState
import app.payment.input.InputCardState
import app.payment.input.InputIbanState
import app.payment5.TransferResult
import app.payments.gpay.PaymentResult
import app.payments3.AccountType
import app.payments3.TransferCountry
import app.transfer3.CardDetails
import app.transfer3.CountryInfo
import app.transfer3.PromoCodeState
import app.transfer3.TransferScreenData
import app.transfer3.TransferViewState
import app.transfer3.type
import app.mvi.ViewState
import com.zallavo.domain.pojo.ExternalTokenIban
import com.zallavo.domain.pojo.SepaBank
import payment.card.ExternalCard

/**
 * The delegates for PromoCodeState and ErrorScreenState are bound to the values passed at
 * construction, so they only see new data once a new instance is built, which is what each copy in
 * mutateData does.
 */
sealed class PaymentOption(
    open val init: ConfirmTransferInit,
    open val dynamicData: ConfirmTransferDynamicData,
    open val presentation: ConfirmTransferPresentation,
) : ViewState,
    TransferScreenData,
    PromoCodeState by dynamicData,
    ErrorScreenState by presentation,
    TransferViewState {

    override val countyFrom: CountryInfo get() = init.countryFrom
    override val formData: AccountType get() = init.receiver.type()
    override val preCalc: TransferResult.Success get() = init.preCalc
    override val stepIndex: Int get() = init.countryFrom.code
    override val precalc: TransferResult.Success get() = init.preCalc
    override val inputLength: Int get() = init.receiver.country.code
    override val countyTo: CountryInfo get() = init.receiver.country
    override val isSenderActive: Boolean get() = dynamicData.isSenderActive
    override val isReceiverActive: Boolean get() = dynamicData.isReceiverActive
    override val identificationStatus: IdentificationStatus get() = init.identificationStatus
    /**
     * Both sides are compared in upper case, so an iso2 of "us" or "Us" also counts as US.
     */
    val isUsCountry: Boolean get() = init.receiver.country.iso2.uppercase() == "US"

    /**
     * Blik and Sofort read only dynamicData.loading, while Card and Sepa also report loading while
     * their input state is loading.
     */
    abstract val isLoading: Boolean

    /**
     * Every mutator defaults to identity, so a call that passes only presentationMutator leaves
     * init and dynamicData unchanged. The overrides inherit these defaults, because Kotlin does
     * not let an override restate them.
     */
    abstract fun mutateData(
        initMutator: ConfirmTransferInit.() -> ConfirmTransferInit = { this },
        presentationMutator: ConfirmTransferPresentation.() -> ConfirmTransferPresentation = { this },
        dynamicDataMutator: ConfirmTransferDynamicData.() -> ConfirmTransferDynamicData = { this },
    ): PaymentOption

    data class BlikOption(
        override val init: ConfirmTransferInit,
        override val dynamicData: ConfirmTransferDynamicData,
        override val presentation: ConfirmTransferPresentation,
    ) : PaymentOption(init, dynamicData, presentation) {
        override val isLoading: Boolean
            get() = dynamicData.loading

        override fun mutateData(
            initMutator: ConfirmTransferInit.() -> ConfirmTransferInit,
            presentationMutator: ConfirmTransferPresentation.() -> ConfirmTransferPresentation,
            dynamicDataMutator: ConfirmTransferDynamicData.() -> ConfirmTransferDynamicData,
        ): PaymentOption {
            // copy keeps the result a BlikOption, and each mutator receives the current value of
            // its own part.
            return copy(
                init = init.initMutator(),
                dynamicData = dynamicData.dynamicDataMutator(),
                presentation = presentation.presentationMutator(),
            )
        }
    }

    /**
     * CardFormState members are delegated to the inputCard given at construction, so replacing
     * inputCard through copy also rebinds the delegate.
     */
    data class CardOption(
        override val init: ConfirmTransferInit,
        override val dynamicData: ConfirmTransferDynamicData,
        override val presentation: ConfirmTransferPresentation,
        val preCalcGpay: TransferResult.Success?,
        val sender: CardDetails? = null,
        val gPayStatus: PaymentResult = PaymentResult.Empty,
        val savedCards: List<ExternalCard> = emptyList(),
        val inputCard: InputCardState,
    ) : PaymentOption(init, dynamicData, presentation),
        CardFormState by inputCard {
        val isInputCardIncomplete: Boolean
            get() = inputCard.isCardErrorDialogShown

        /**
         * This is true only when the card's issued country is known and isInputCardIncomplete is
         * false. For example, a null cardIssuedCountry gives false whatever the dialog flag is.
         */
        val isGpayPreCalcPending: Boolean
            get() = senderAccount != null && isInputCardIncomplete.not()

        val senderAccount: TransferCountry?
            get() = inputCard.cardIssuedCountry

        // The screen's own error takes precedence over the card input's error
        override val error: ErrorMessage?
            get() = dynamicData.error ?: inputCard.error

        /**
         * Either source can set loading. For example, dynamicData.loading false and
         * inputCard.loading true gives true.
         */
        override val isLoading: Boolean
            get() = dynamicData.loading || inputCard.loading

        override fun mutateData(
            initMutator: ConfirmTransferInit.() -> ConfirmTransferInit,
            presentationMutator: ConfirmTransferPresentation.() -> ConfirmTransferPresentation,
            dynamicDataMutator: ConfirmTransferDynamicData.() -> ConfirmTransferDynamicData,
        ): PaymentOption {
            // The card-specific fields (preCalcGpay, sender, gPayStatus, savedCards, inputCard)
            // pass through unchanged, so changing them needs a direct copy instead of mutateData.
            return copy(
                init = init.initMutator(),
                dynamicData = dynamicData.dynamicDataMutator(),
                presentation = presentation.presentationMutator(),
            )
        }
    }

    /**
     * IbanState members are delegated to the inputIban given at construction, so a copy with a new
     * inputIban rebinds them.
     */
    data class SepaOption(
        override val init: ConfirmTransferInit,
        override val dynamicData: ConfirmTransferDynamicData,
        override val presentation: ConfirmTransferPresentation,
        val sender: CardDetails? = null,
        val isFromIbanVisible: Boolean,
        val isToTokenVisible: Boolean,
        val savedIbanTokens: List<ExternalTokenIban> = emptyList(),
        val inputIban: InputIbanState,
    ) : PaymentOption(init, dynamicData, presentation),
        IbanState by inputIban {

        val isInputIbanLocked: Boolean
            get() = inputIban.isChoosingBank()

        val isInputIbanIncomplete: Boolean
            get() = inputIban.isSepaInVisible()

        /**
         * The list is read from inputIban on every access rather than stored in this state.
         */
        val sepaBanks: List<SepaBank>
            get() = inputIban.getBanks()

        // The screen's own error takes precedence over the IBAN input's error
        val errorMessage: ErrorMessage?
            get() = dynamicData.error ?: inputIban.error

        /**
         * Loading is true if either the screen's dynamic data or the IBAN input is loading.
         */
        override val isLoading: Boolean
            get() = dynamicData.loading || inputIban.loading

        override fun mutateData(
            initMutator: ConfirmTransferInit.() -> ConfirmTransferInit,
            presentationMutator: ConfirmTransferPresentation.() -> ConfirmTransferPresentation,
            dynamicDataMutator: ConfirmTransferDynamicData.() -> ConfirmTransferDynamicData,
        ): PaymentOption {
            // sender, both visibility flags, savedIbanTokens and inputIban are carried over
            // unchanged by this copy.
            return copy(
                init = init.initMutator(),
                dynamicData = dynamicData.dynamicDataMutator(),
                presentation = presentation.presentationMutator(),
            )
        }
    }

    /**
     * Holds only the three shared parts, so its loading and error come entirely from dynamicData
     * and presentation.
     */
    data class SofortOption(

        override val init: ConfirmTransferInit,
        override val dynamicData: ConfirmTransferDynamicData,
        override val presentation: ConfirmTransferPresentation,

        ) : PaymentOption(init, dynamicData, presentation) {
        override val isLoading: Boolean
            get() = dynamicData.loading

        override fun mutateData(
            initMutator: ConfirmTransferInit.() -> ConfirmTransferInit,
            presentationMutator: ConfirmTransferPresentation.() -> ConfirmTransferPresentation,
            dynamicDataMutator: ConfirmTransferDynamicData.() -> ConfirmTransferDynamicData,
        ): PaymentOption {
            return copy(
                init = init.initMutator(),
                dynamicData = dynamicData.dynamicDataMutator(),
                presentation = presentation.presentationMutator(),
            )
        }
    }
}
