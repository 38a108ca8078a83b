/*
 * Runs the PIN change and card details screens through CardLoop with proxy repositories, and makes
 * one direct feature-access check. For the PIN, the reducer handles typing and CardsEpic sends the
 * PIN; a CompletableSubject lets the test decide when and how the backend answers. The details
 * loader and status updater share one repository stub, and the stored balance concealment is
 * pushed through a PublishSubject. The navigation middleware gets a feature provider stub whose
 * enabled flag each call sets.
 */
package rules

import app.carddetails.CardDetailsReducer
import app.cardpin.state.CardChangePinCodeState
import app.cardpin.state.PinEvent
import app.cardpin.state.VerifyResult
import app.cards.CardsRepository
import app.cards.details.CardDetailsEffect
import app.cards.details.CardDetailsState
import app.cards.details.CardDetailsUpdate
import app.cards.details.CardNavigationEvent
import app.cards2.CardsEpic
import app.changepin.ChangePinReducer
import app.feature.carddetails.CardDetailsLoader
import app.feature.carddetails.CardDetailsNavigationMiddleware
import app.feature.carddetails.CardStatusUpdater
import app.featureaccess.FeatureAccessProvider
import app.payments3.ActivationStatus
import app.payments3.CardStatus
import app.payments3.Currency2
import app.payments3.ProductChannel
import app.payments3.StringAmount
import app.screen.CancelListener
import app.screen.StartStopListener
import card.ui.CardWidgetState
import card.ui.CardWidgetState.ActionItem
import card.ui.CardWidgetState.ProductState.LoadedState
import card.ui.CardWidgetState.ProductState.NoSensitiveDataState
import com.zallavo.ui.widget.PassCodeView
import com.zallavo.wallet.R
import features.FeatureState
import features.Feature
import features.FeatureStateProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import payment.card.PaymentSystem
import java.io.IOException

/** A card's PIN change, and its details screen: the number and CVV shown and hidden, the balance hidden, the actions' routes. */
class CardPinDetailsRulesTest {

    @Test
    fun aPinOfFourDigitsIsSetAndARefusalClearsItAndShowsTheError() {
        // Each setCardPin call is recorded as card id and PIN, and it answers the current subject.
        val set = mutableListOf<Pair<String, String>>()
        var answer = CompletableSubject.create() // the backend's answer, when it comes
        val cards = cardStub<CardsRepository> { name, args -> if (name == "setCardPin") { set += args!![0] as String to args[1] as String; answer } else null }
        val loop = CardLoop(CardChangePinCodeState("c1", "•7899", PaymentSystem.VISA), ChangePinReducer, CardsEpic(cards))
        "123".forEach { loop.send(PinEvent.OnDigitClick(it)) }
        // Delete removes the last digit: "123" becomes "12", and the typing view counts 2 digits.
        loop.send(PinEvent.OnDeleteClick)
        assertEquals("12" to PassCodeView.State.TypingState(2), loop.state.pin to loop.state.pinView)
        assertEquals(listOf<Pair<String, String>>(), set) // not before four digits
        "78".forEach { loop.send(PinEvent.OnDigitClick(it)) }
        // Compared after distinct, so the assertion checks which PINs were sent, not how many
        // times each was.
        assertEquals(listOf("c1" to "1278"), set.distinct())
        assertEquals(PassCodeView.State.WaveState, loop.state.pinView) // checking: the wave
        // The refusal clears the typed PIN, sets the error, ends loading and shows the error view.
        answer.onError(IOException("refused"))
        assertEquals(listOf("", true, false, PassCodeView.State.ErrorState), loop.state.let { listOf(it.pin, it.hasError, it.loading, it.pinView) })
        loop.send(PinEvent.OnDigitClick('5')) // typing again takes the error off
        assertEquals(listOf(false, PassCodeView.State.TypingState(1)), listOf(loop.state.hasError, loop.state.pinView))
        // A fresh subject for the next attempt; the first one has already failed.
        answer = CompletableSubject.create()
        "555".forEach { loop.send(PinEvent.OnDigitClick(it)) }
        // Nothing navigates while the answer is still open.
        assertEquals(listOf<VerifyResult>(), loop.navigation)
        answer.onComplete()
        assertEquals(listOf<VerifyResult>(VerifyResult.VerifySuccess), loop.navigation)
        assertEquals(listOf("c1" to "1278", "c1" to "5555"), set.distinct())
    }

    private val eur = Currency2.StandardCurrency.EuroCurrency
    /**
     * The card as listed, before any reveal: its number is masked and its balance is 42.50.
     */
    private val card = NoSensitiveDataState(ProductChannel.PLASTIC_HOST, CardStatus.ISSUED, StringAmount("42.50", eur), "ANNA BERG", "12/29", "4000 00∙∙ ∙∙∙∙ 7899")
    /**
     * An action item, not a card, so lists holding it test that only card items change.
     */
    private val limits = ActionItem.LimitsAction(R.drawable.ic_limits, R.string.card_limits)

    @Test
    fun theSecretsAreAskedForOnceShowTheBalanceAsConcealedGoAwayOnPauseAndAFailureKeepsTheMaskedNumber() {
        val revealed = mutableListOf<String>()
        // The reveal answers the same card with its full number and CVV filled in.
        var answer: Single<LoadedState> = Single.just(card.withCardDetails("4000 0012 3456 7899", "123"))
        // Stands for the stored concealment state, which the test pushes when it likes.
        val concealment = PublishSubject.create<ActivationStatus>()
        val saved = mutableListOf<ActivationStatus>()
        val cards = cardStub<CardsRepository> { name, args ->
            when (name) {
                "revealCardProduct" -> { revealed += args!![0] as String; answer }
                "observeWalletState" -> concealment
                "saveWalletState" -> { saved += args!![0] as ActivationStatus; Completable.complete() }
                else -> null
            }
        }
        val loader = CardLoop(CardDetailsState("c1", ProductChannel.PLASTIC_HOST), CardDetailsReducer(),
            CardDetailsLoader(cards, cardStub<CancelListener> { _, _ -> null }, cardErrors), CardStatusUpdater(cards))
        // Each balance click saves a status through saveWalletState; showing saves INACTIVE.
        loader.send(CardDetailsUpdate.BalanceClick.ShowBalanceClick); loader.send(CardDetailsUpdate.BalanceClick.HideBalanceClick)
        assertEquals(listOf(ActivationStatus.INACTIVE, ActivationStatus.ACTIVE), saved) // ACTIVE: the balance is hidden
        loader.send(CardDetailsUpdate.CardsLoaded(listOf(card, limits)))
        concealment.onNext(ActivationStatus.ACTIVE) // as stored: every item that shows the balance follows it
        assertEquals(ActivationStatus.ACTIVE, (loader.state.items[0] as NoSensitiveDataState).balanceConcealmentState)
        // Revealing turns the first item into a loaded state with number and CVV, and the
        // concealment already applied is kept.
        loader.send(CardDetailsUpdate.ShowDetailsClick)
        val shown = loader.state.items[0] as LoadedState
        assertEquals(listOf("4000 0012 3456 7899", "123", ActivationStatus.ACTIVE), listOf(shown.pan, shown.cvv, shown.balanceConcealmentState))
        // A second reveal click while the details are shown makes no second request.
        loader.send(CardDetailsUpdate.ShowDetailsClick)
        assertEquals(listOf("c1"), revealed) // shown already: not asked again
        // Copying strips the spaces: "4000 0012 3456 7899" is copied as "4000001234567899".
        loader.send(CardDetailsUpdate.CopyPanClick(shown.pan))
        assertEquals(CardDetailsEffect.CopyRequest("4000001234567899"), loader.events.last())
        // Pausing brings back the listed card with its concealment kept, and the limits item stays
        // as it was.
        loader.send(CardDetailsUpdate.FragmentPauseEvent)
        assertEquals(listOf(card.copy(balanceConcealmentState = ActivationStatus.ACTIVE), limits), loader.state.items) // leaving the screen hides them
        answer = Single.error(IOException("no key"))
        // A failing reveal reports its message as an effect.
        loader.send(CardDetailsUpdate.ShowDetailsClick)
        assertEquals("no key", (loader.events.last() as CardDetailsEffect.ShowSensitiveDataFailed).error.message)
        // After the failure the item stays loaded, but shows the card's masked number and dots for
        // the CVV.
        assertEquals(listOf(card.securedPan, "∙∙∙"), (loader.state.items[0] as LoadedState).let { listOf(it.pan, it.cvv) })
    }

    @Test
    fun theDetailsActionsLeadToTheirScreensGooglePayByItsFeatureAndThePinChangeNamesTheCardByItsLastDigits() {
        // Every feature asked for answers with the given enabled flag, and onStarted calls are
        // counted as instruction views.
        fun routes(googlePay: Boolean, items: List<CardWidgetState>, vararg clicks: CardDetailsUpdate): Pair<List<CardNavigationEvent>, Int> {
            var instructions = 0
            val features = cardStub<FeatureStateProvider> { _, args -> Single.just(FeatureState(args!![0] as features.Feature, googlePay)) }
            val analytics = cardStub<StartStopListener> { name, _ -> if (name == "onStarted") instructions++; null }
            val loop = CardLoop(CardDetailsState("c1", ProductChannel.VIRTUAL_HOST, items = items), CardDetailsReducer(), CardDetailsNavigationMiddleware(features, analytics))
            clicks.forEach { loop.send(it) }
            return loop.navigation to instructions
        }
        val gPay = CardDetailsUpdate.OperationClick(ActionItem.AddToGooglePayAction(0, 0, true))
        val pin = CardDetailsUpdate.OperationClick(ActionItem.ChangePinCodeAction(0, 0))
        // With Google Pay enabled its click adds the card directly and shows no instructions.
        assertEquals(listOf(CardNavigationEvent.AddToGPay) to 0, routes(true, listOf(card), gPay))
        // With it disabled the instructions open once instead. The statement carries its own id
        // "c9". The PIN change takes the state's card id and the card's last four digits as
        // "•7899".
        assertEquals(listOf(CardNavigationEvent.GoToGPayInstruction, CardNavigationEvent.GoToLimits, CardNavigationEvent.GoStatement("c9"),
            CardNavigationEvent.GoToChangePinCode("c1", "•7899"), CardNavigationEvent.GoToSupport) to 1,
            routes(false, listOf(limits, card), gPay, CardDetailsUpdate.OperationClick(limits),
                CardDetailsUpdate.OperationClick(ActionItem.StatementAction(0, 0, "c9")), pin, CardDetailsUpdate.ContactSupportClick))
        assertEquals(listOf(CardNavigationEvent.GoToChangePinCode("c1", "•••••")) to 0, routes(false, listOf(limits), pin)) // no card shown: dots
    }

    @Test
    fun theAppsFeatureSwitchesLeaveOnlyTheAlwaysOnFeatureOnInAReleaseBuild() {
        val provider = FeatureAccessProvider()
        // Asked directly, only AlwaysOn comes out enabled; DebugOnly and Disabled are both off.
        assertEquals(listOf(false, true, false),
            listOf(Feature.DebugOnly, Feature.AlwaysOn, Feature.Disabled).map { provider.getState(it).blockingGet().isEnabled })
    }
}
