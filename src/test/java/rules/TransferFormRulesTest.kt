/*
 * Drives the transfer's form reducers and actors with hand-made inputs and checks the states and
 * actions they give. A local StringProvider answers the latin character sets from its map and
 * renders every other string as its resource id plus arguments, so errors compare as those ids.
 * The receiver's IBAN form is folded through AddressFieldReducer. The IBAN check runs through
 * AccountNumberActor and IbanRepository with stubbed backends. The sender's card goes through
 * AddressFormReducer from a filled card, and the country picker through CurrencySelectReducer.
 */
package rules

import app.card.form.AddressFormReducer
import app.crypto2.PrivateDataSource
import app.di6.AddressFieldReducer
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.identification.IdentificationStatus
import app.payment.input.InputCardState
import app.payment.input.canProceed
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payments3.CodedException
import app.payments3.Currency2
import app.payments3.IbanVerificationError
import app.payments3.IbanVerificationResult
import app.payments3.PaymentErrorCode
import app.payments3.StringAmount
import app.receiver.state.ReceiverIbanStateOld
import app.receiver.state.ReceiverStateData
import app.receiver.state.canProceed
import app.receiver2.AccountNumberActor
import app.repositories.BankRegistry
import app.calculator.NameValidator
import app.currency.ui.CurrencySelectAction
import app.currency.ui.CurrencySelectState
import app.payments3.TransferCountry
import com.zallavo.ui.component.CountryListComponent
import com.zallavo.ui.widget.InputField
import currency.CurrencySelectReducer
import app.mvi.Action
import app.mvi.NavigationCommand
import app.transfer3.CardFormEvent
import app.transfer3.CardFormEvent.CardFieldChange
import app.transfer3.CardState
import app.transfer3.CountryInfo
import app.transfer3.FormEvent2
import app.transfer3.InputAction
import app.transfer3.PromoCodeData
import app.transfer4.TransferRemoteApi
import belnelio.data.IbanRepository
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import payment.card.CardRejectReason
import payment.card.ExternalCardVisibility
import payment.card.PaymentSystem
import schedulers.SchedulersProvider
import strings.StringProvider
import java.lang.reflect.Proxy
import java.time.LocalDate

/** The forms of a transfer: the receiver's IBAN and names, the IBAN's check, and the sender's card on the confirmation screen. */
class TransferFormRulesTest {

    /**
     * Latin letters of both cases plus space, hyphen and apostrophe; the sets below extend it with
     * a dot for latin_only_with_dot, and with digits and some punctuation for latin_extended.
     */
    private val latin = ('A'..'Z').joinToString("") + ('a'..'z').joinToString("") + " -'"
    /** The allowed character sets as the app's strings hold them; any other string is its resource id and its arguments. */
    private val strings = object : StringProvider {
        private val sets = mapOf(R.string.latin_only to latin, R.string.latin_only_with_dot to "$latin.",
            R.string.latin_extended to "${latin}0123456789.,/#()")
        // An id missing from the map yields its number as text, so an expected error such as
        // "${R.string.error_use_latin_characters}" equals what the reducer gets from this
        // provider.
        override fun getString(id: Int) = sets[id] ?: "$id"
        // Plurals become "id/quantity", which is how the thirty-letter limit is asserted as
        // "${R.plurals.max_letters_error}/30".
        override fun getPluralString(id: Int, quantity: Int) = "$id/$quantity"
        // Each argument is appended after a space, so formatted text keeps its arguments in order.
        override fun formatString(id: Int, vararg args: Any?) = "$id" + args.joinToString("") { " $it" }
        override fun getPluralStringFormatted(id: Int, quantity: Int, vararg formatArgs: Any?) = "$id/$quantity"
        override fun getCurrencyDisplayName(currencyName: String) = currencyName
        override fun formatCurrency(amount: StringAmount, fractionDigits: Int?) = amount.value
    }

    /**
     * Builds an implementation of interface T whose every call is passed to answer with the
     * method's name and arguments; whatever answer returns becomes the call's result, so it must
     * fit the method's return type.
     */
    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, a -> answer(m.name, a) } as T

    private val eur = Currency2.StandardCurrency.EuroCurrency
    private val germany = CountryInfo(276, 0, "Germany", "DE")
    /**
     * A receiver IBAN form with nothing typed, on a priced 50 EUR transfer to and from Germany;
     * the tests copy it or fold actions over it.
     */
    private val emptyIbanForm = ReceiverIbanStateOld(ReceiverStateData(
        TransferResult.Success("c1", "m1", "C2SEPA", emptySet(), PrecalcRequest.Direction.FROM, null, null, StringAmount("50", eur), StringAmount("49.26", eur)),
        germany, germany, methods = emptyList(), identificationStatus = IdentificationStatus.NO_IDENT,
        isSenderActive = false, isReceiverActive = false, promoCodeData = PromoCodeData()))

    @Test
    fun theReceiversIbanDropsItsSpacesMustBeLatinAndOfFifteenToThirtyFourCharactersAndTheNamesOfTwoToThirty() {
        val form = AddressFieldReducer(strings, NameValidator())
        // Folds the actions left to right through the reducer, each one seeing the state the
        // previous one gave.
        fun ReceiverIbanStateOld.on(vararg actions: InputAction) = actions.fold(this) { s, a -> form.reduce(a, s) }
        // The spaces typed into the IBAN are dropped from number, as asserted next.
        val filled = emptyIbanForm.on(InputAction.PanAction.OnPanChanged("DE89 3704 0044 0532 0130 00"),
            InputAction.BaseInput(FormEvent2.NameChangedEvent.OnFirstNameChanged("Hanna", 5)),
            InputAction.BaseInput(FormEvent2.NameChangedEvent.OnLastNameChanged("Vogel", 5)))
        assertEquals("DE89370400440532013000", filled.number)
        assertTrue(canProceed(filled))
        // Fifteen characters is the shortest IBAN accepted and thirty-four the longest: 15 passes,
        // 14 fails, and 35 (DE89 padded with zeros) fails.
        assertTrue(filled.on(InputAction.PanAction.OnPanChanged("DE8937040044053")).let { it.number.length == 15 && canProceed(it) })
        assertFalse(canProceed(filled.on(InputAction.PanAction.OnPanChanged("DE893704004405"))))
        assertFalse(canProceed(filled.on(InputAction.PanAction.OnPanChanged("DE89".padEnd(35, '0')))))
        // A non-latin letter sets panError and blocks going on, even at a valid length.
        filled.on(InputAction.PanAction.OnPanChanged("DE89 3704 0044 0532 0130 0Ö")).run { assertTrue(panError); assertFalse(canProceed(this)) }
        // going on checks the names' lengths
        val long = "Maximiliana Alexandra Theodorai" // 31 characters
        // The 31-character first name passes while typed, but Continue sets the plural error for
        // 30 and leaves the middle-name checkbox unset.
        filled.on(InputAction.BaseInput(FormEvent2.NameChangedEvent.OnFirstNameChanged(long, 31)), InputAction.BaseInput(FormEvent2.Continue)).run {
            assertEquals("${R.plurals.max_letters_error}/30", receiverData.firstNameError)
            assertFalse(receiverData.middleNameCheckBox)
            assertFalse(canProceed(this))
        }
        // With both names in range, Continue ticks middleNameCheckBox.
        assertTrue(filled.on(InputAction.BaseInput(FormEvent2.Continue)).receiverData.middleNameCheckBox)
        // done: the typed values go
        filled.on(InputAction.Done).run { assertEquals(listOf("", "", ""), listOf(number, firstName, lastName)) }
    }

    @Test
    fun anIbanIsCheckedOnceItHasAValidLengthAndOnlyARefusalWithAMessageShowsAsItsError() {
        // Every IBAN that reaches the registry is recorded here, in order.
        val asked = mutableListOf<String>()
        // One valid IBAN, one refused with a message, one refused without one; any other number
        // would make getValue throw, so only these three may be asked.
        val answers = mapOf(
            "DE89370400440532013000" to IbanVerificationResult(true, null),
            "DE88370400440532013000" to IbanVerificationResult(false, IbanVerificationError(PaymentErrorCode.INVALID_ACCOUNT_NUMBER, "wrong digits")),
            "DE87370400440532013000" to IbanVerificationResult(false, IbanVerificationError(PaymentErrorCode.UNSUPPORTED, null)))
        val registry = object : BankRegistry {
            override fun verifyIban(number: String, from: Boolean) = Single.just(answers.getValue(number)).also { asked += number }
            override fun getIbans(owner: app.payments3.PartyRole) = Single.never<List<com.zallavo.domain.pojo.ExternalTokenIban>>()
            override fun deleteIban(id: String) = io.reactivex.Completable.never()
        }
        val states = BehaviorSubject.create<ReceiverIbanStateOld>()
        // The actor is bound to the stream of form states, and the actions it emits are collected
        // by the test observer.
        val out = AccountNumberActor<ReceiverIbanStateOld, Action, NavigationCommand>(registry).bind(states, Observable.never(), {}, {}).test()
        // Five states in turn: a 13-character IBAN, a valid one, the same one again, then the two
        // refused ones.
        listOf("DE89370400440", "DE89370400440532013000", "DE89370400440532013000", "DE88370400440532013000", "DE87370400440532013000")
            .forEach { states.onNext(emptyIbanForm.copy(number = it)) }
        assertEquals(listOf("DE89370400440532013000", "DE88370400440532013000", "DE87370400440532013000"), asked) // a short one and a repeat are not asked
        // The refusal without a message gives IbanOk, so only the refusal carrying a message
        // reaches the form as an error.
        assertEquals(listOf(InputAction.IbanOk, InputAction.OnVerificationError("wrong digits"), InputAction.IbanOk), out.values())

        // the backend's refusal becomes the check's answer; only an expired session goes to the error handler too, and any other failure fails the check
        val handled = mutableListOf<Throwable>()
        // Records each throwable it is given and answers with a fixed message.
        val handler = object : ErrorHandler {
            override fun handle(throwable: Throwable, notifyDispatcher: Boolean, noConnectionHandler: ((com.zallavo.domain.providers.connectivity.NoConnectionException) -> ErrorMessage)?,
                                apiErrorHandler: ((app.payments3.ServiceException) -> ErrorMessage)?, otherErrorHandler: ((Throwable) -> ErrorMessage?)?) = ErrorMessage.create("e").also { handled += throwable }
        }
        // Trampoline schedulers run every step on the calling thread, so the test observer holds
        // the result as soon as verifyIban returns.
        val sameThread = object : SchedulersProvider {
            override val ioScheduler = Schedulers.trampoline()
            override val mainScheduler = Schedulers.trampoline()
            override val computationScheduler = Schedulers.trampoline()
        }
        // The private data source reports availability and returns w1 for its other calls; the
        // remote lookupWallet fails with the given throwable, and every other remote call returns
        // null.
        fun check(failure: Throwable) = IbanRepository(sameThread, stub<PrivateDataSource> { m, _ -> if (m == "observeAvailability") Observable.just(true) else Single.just("w1") },
            stub<TransferRemoteApi> { m, _ -> if (m == "lookupWallet") Single.error<IbanVerificationResult>(failure) else null }, handler).verifyIban("DE88370400440532013000", false).test()
        // A coded refusal becomes a failed result with its code and message, and it is not handed
        // to the handler.
        check(CodedException("INVALID_ACCOUNT_NUMBER", "wrong digits"))
            .assertValue(IbanVerificationResult(false, IbanVerificationError(PaymentErrorCode.INVALID_ACCOUNT_NUMBER, "wrong digits")))
        assertTrue(handled.isEmpty())
        // NOT_AUTHORIZED turns into an UNSUPPORTED result carrying its message, and it is also
        // passed to the handler.
        val expired = CodedException("NOT_AUTHORIZED", "expired")
        check(expired).assertValue(IbanVerificationResult(false, IbanVerificationError(PaymentErrorCode.UNSUPPORTED, "expired")))
        assertEquals(listOf<Throwable>(expired), handled)
        // An uncoded failure gives no value: the stream errors with a CompositeException whose
        // single inner exception is the original.
        check(IllegalStateException("offline")).assertNoValues().assertError { (it as io.reactivex.exceptions.CompositeException).exceptions.single().message == "offline" }
    }

    private val cardForm = AddressFormReducer(strings)
    /**
     * Folds card events through the reducer in order.
     */
    private fun InputCardState.on(vararg events: CardFormEvent) = events.fold(this) { s, e -> cardForm.reduce(e, s) }
    /**
     * A full Visa number, expiry 12/30, CVV 123 and two latin names; it is the valid starting
     * state for the card tests.
     */
    private val card = InputCardState(saveCard = ExternalCardVisibility()).on(
        CardFieldChange.OnPanChanged("4111 1111 1111 1111", "4111111111111111", 19), CardFieldChange.OnExpireDateChanged("12/30", 5),
        CardFieldChange.OnCvvCvcChanged("123", 3), CardFieldChange.OnFirstNameChanged("Sara", 4), CardFieldChange.OnLastNameChanged("Klein", 5))

    @Test
    fun theSendersCardNeedsAFullUnexpiredDateAThreeDigitCvvAndANumberWhoseWrongCheckDigitStaysFlaggedUntilItIsMended() {
        assertTrue(card.canProceed())
        assertEquals(PaymentSystem.VISA, card.paymentSystem)
        // The expiry cases follow today's date, so the current month stays valid and last month
        // counts as expired whenever the test runs.
        val today = LocalDate.now()
        // Formats a date as two-digit month, a slash, then the year's last two digits.
        fun date(d: LocalDate) = "%02d/%02d".format(d.monthValue, d.year % 100)
        fun expiry(value: String) = card.on(CardFieldChange.OnExpireDateChanged(value, value.length))
        assertFalse(expiry(date(today)).expireDateError) // valid to the end of its month
        assertTrue(expiry(date(today.minusMonths(1))).expireDateError)
        // Month 13 is flagged once the date is typed in full.
        assertTrue(expiry("13/40").expireDateError)
        expiry("13/4").run { assertFalse(expireDateError); assertFalse(canProceed()) } // flagged once typed in full
        // A CVV containing a letter blocks going on.
        assertFalse(card.on(CardFieldChange.OnCvvCvcChanged("12a", 3)).canProceed())
        // a wrong check digit at a card's length is flagged and the flag stays while the number is too short to tell
        val wrong = card.on(CardFieldChange.OnPanChanged("4111 1111 1111 1112", "4111111111111112", 19))
        assertTrue(wrong.panError)
        assertFalse(wrong.canProceed())
        // Shortening the wrong number to 11 digits keeps the flag set, while the same short number
        // typed over the valid card is not flagged.
        assertTrue(wrong.on(CardFieldChange.OnPanChanged("4111 1111 111", "41111111111", 13)).panError)
        assertFalse(card.on(CardFieldChange.OnPanChanged("4111 1111 111", "41111111111", 13)).panError)
        // a card the backend refused stops the form until it checks again
        card.on(CardFormEvent.OnVerificationError(CardRejectReason.INVALID_CARD_NUMBER)).run {
            assertFalse(canProceed())
            // Loading clears the refusal, so the form may go on again.
            assertTrue(on(CardFormEvent.Loading).canProceed())
        }
    }

    @Test
    fun theSendersNamesAreCheckedForLatinLettersAsTypedAndForLengthOnGoingOnAndACardKeptForTheTransferNeedsNothingMore() {
        // The ë is outside the latin set, so the error shows as soon as it is typed.
        assertEquals("${R.string.error_use_latin_characters}", card.on(CardFieldChange.OnFirstNameChanged("Zoë", 3)).firstNameError)
        assertNull(card.on(CardFieldChange.OnLastNameChanged("St. John", 8)).lastNameError) // a dot is allowed in the last name alone
        assertEquals("${R.string.error_use_latin_characters}", card.on(CardFieldChange.OnFirstNameChanged("J.", 2)).firstNameError)
        // A one-letter first name is only rejected when Idle arrives, and then loading stays
        // false.
        card.on(CardFieldChange.OnFirstNameChanged("S", 1), CardFormEvent.Idle).run {
            assertEquals("${R.string.set_address_length_error}", firstNameError)
            assertFalse(loading) // the payment does not start
        }
        // A last name made of a lone dot passes both checks, and Idle sets loading.
        assertTrue(card.on(CardFieldChange.OnLastNameChanged(".", 1), CardFormEvent.Idle).let { it.lastNameError == null && it.loading })
        // the card typed is kept for the transfer: masked, its fields emptied, and nothing more is asked
        val kept = card.on(CardFormEvent.Done("enc"))
        assertEquals(CardState.Filled("enc", "4111 11*** **** 1111", "411111", "12/30", PaymentSystem.VISA, "Sara", "Klein"), kept.temporaryCardSaved)
        assertEquals("", kept.unformattedPan)
        assertTrue(kept.canProceed())
    }

    /** The calculator's country picker: a country is found by its name or by one of its currencies, and is listed once. */
    @Test
    fun theCountryPickerFindsACountryByItsNameOrItsCurrenciesAndListsItOnce() {
        // Georgia holds both euro and dollar, Poland only zloty.
        val georgia = TransferCountry(268, "Georgia", "GE", currenciesAft = listOf(eur, Currency2.StandardCurrency.DollarCurrency))
        val poland = TransferCountry(616, "Poland", "PL", currenciesAft = listOf(Currency2.ZlotyCurrency))
        val picker = CurrencySelectState(linkedSetOf(georgia, poland), PrecalcRequest.Direction.FROM,
            CountryListComponent.State(InputField.State("", "", true), emptyList()))
        // Types text into the picker's field and returns the codes of the countries it lists.
        fun listed(text: String) = CurrencySelectReducer.reduce(CurrencySelectAction.OnInputChanged(InputField.State("", text, true)), picker)
            .currencySelect.items.map { it.code }
        // "geo" matches Georgia's name alone.
        assertEquals(listOf(268), listed("geo"))
        assertEquals(listOf(268), listed("u")) // EUR and USD both hold it: Georgia once
    }
}
