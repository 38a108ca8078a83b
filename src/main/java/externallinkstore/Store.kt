package externallinkstore

import accounts.AccountRepository
import actions.ExternalActionUtils
import com.zallavo.domain.pojo.DeepLinkAction
import app.error.ErrorHandler
import app.flow.ExternalLinkResolverState
import app.flow.InitState
import app.flow.NavigationAction
import app.flow.ResultState
import app.identification.IdentificationStatus
import app.mvi.LoggingMiddleware
import app.mvi.MviStore
import app.mvi.Reducer
import app.payments3.CalculationForTransfer
import app.payments3.RepeatLastSuccessTransferLink
import app.transfer2.TransferRepository
import app.transfer2.TransferRequest
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import schedulers.SchedulersProvider

/**
 * Store of the external-link resolver dialog. The state is only the link; Loading starts the
 * resolution: an NPS link opens the questionnaire, the repeat link the calculator filled from the last
 * paid transfer, a calculation link the calculator loaded between its countries, a link to raise
 * the level the wallet's next level (Plus below FULL_IDENT, else Premium), a universal send link
 * opens the send form, any other link is resolved as a short link to the screen it names. The outcome is reported as an InitState event.
 */
class Store(
    schedulersProvider: SchedulersProvider,
    initialState: ExternalLinkResolverState,
    accountRepository: AccountRepository,
    appErrorHandler: ErrorHandler,
    externalActionUtils: ExternalActionUtils,
    transferRepository: TransferRepository,
) : MviStore<ExternalLinkResolverState, ResultState, InitState, NavigationAction>(
    schedulersProvider = schedulersProvider,
    reducer = object : Reducer<ExternalLinkResolverState, ResultState> {
        override fun reduce(action: ResultState, state: ExternalLinkResolverState) = state
    },
    middlewares = setOf(ResolveLinkMiddleware(accountRepository, appErrorHandler, externalActionUtils, transferRepository)),
    initialState = initialState,
)

internal class ResolveLinkMiddleware(
    private val accountRepository: AccountRepository,
    private val appErrorHandler: ErrorHandler,
    private val externalActionUtils: ExternalActionUtils,
    private val transferRepository: TransferRepository,
) : LoggingMiddleware<ExternalLinkResolverState, ResultState, InitState, NavigationAction>() {

    override fun bind(
        stateStream: Observable<ExternalLinkResolverState>,
        actionQueue: Observable<ResultState>,
        eventQueue: Consumer<InitState>,
        navigationQueue: Consumer<NavigationAction>,
    ): Observable<ResultState> =
        actionQueue.ofType(ResultState.Loading::class.java)
            .withLatestFrom(stateStream)
            .switchMapSingle { (_, state) -> resolve(state.link, eventQueue, navigationQueue) }

    private fun resolve(
        link: String,
        events: Consumer<InitState>,
        navigation: Consumer<NavigationAction>,
    ): Single<ResultState> =
        ((externalActionUtils.deserialize(link) as? DeepLinkAction.NpsQuestionnaire)
            ?.let { Single.just<NavigationAction>(NavigationAction.GoToNpsQuestionnaire(it.promoCode)) }
            ?: (externalActionUtils.deserialize(link) as? RepeatLastSuccessTransferLink)?.let {
                accountRepository.findRepeatTransfer().map<NavigationAction> { NavigationAction.GoToRepeatLastSuccessTransfer(requireNotNull(it.paymentDetails), it.paymentMethodId.orEmpty()) }
            }
            ?: (externalActionUtils.deserialize(link) as? CalculationForTransfer)?.let {
                transferRepository.calculateTransfer(TransferRequest.DeepLink(it.pairFrom, it.pairTo)).map<NavigationAction> { NavigationAction.GoToPrecalcWithPreloadedCountries(it) }
            }
            ?: (externalActionUtils.deserialize(link) as? DeepLinkAction.IncreaseLevel)?.let {
                accountRepository.loadWallet().map<NavigationAction> { if (it.identificationStatus < IdentificationStatus.FULL_IDENT) NavigationAction.GoToPlus else NavigationAction.GoToPremium }
            }
            ?: accountRepository.parseUniversalSendLink(link).map<NavigationAction> { NavigationAction.GoToIxviLix(it) })
            .onErrorResumeNext { accountRepository.resolveShortLink(link).map { NavigationAction.GoToExtractedAction(it) } }
            .map<ResultState> {
                events.accept(InitState.Initialized)
                navigation.accept(it)
                ResultState.Success
            }
            .onErrorReturn {
                events.accept(InitState.InitError(appErrorHandler.handle(it)))
                ResultState.Error(it)
            }
}
