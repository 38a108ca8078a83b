package app.effects

import domain.CardsRepository
import app.repositories.BankRegistry
import app.repositories.GcashRepository
import app.repositories.MobileMoneyRepository
import app.repositories.PayMayaTokenSource
import app.repositories.PixRepository
import app.repositories.WbankTokenSource
import schedulers.SchedulersProvider
import app.screen.AmplitudeTracker
import app.transfer.calc.CalcScreenAction
import app.transfer.calc.TelveNiaState
import app.crypto2.PrivateDataSource
import app.banks.WbankRepository
import talnovio.TransferMethodRepository

/**
 * The constructor lists wbanksRepository after payMayaRepository, but it is forwarded before
 * gcashRepository, in the order TransferPreCalcFeature takes. Callers follow this class's order,
 * not the base's. cardToCardRepository is PrivateDataSource; the calculation repository is the
 * app.transfer2 type.
 */
class TransferFlowStore(
    cardToCardRepository: PrivateDataSource,
    transferCalculationRepository: app.transfer2.TransferRepository,
    schedulersProvider: SchedulersProvider,
    cardsRepository: CardsRepository,
    ibansRepository: BankRegistry,
    wbankRepository: WbankRepository,
    pixRepository: PixRepository,
    talnoVioRepository: TransferMethodRepository,
    gcashRepository: GcashRepository,
    mobileMoneyRepository: MobileMoneyRepository,
    payMayaRepository: PayMayaTokenSource,
    wbanksRepository: WbankTokenSource,
    amplitude: AmplitudeTracker
) :
    TransferPreCalcFeature<TelveNiaState,
        CalcScreenAction>(
        cardToCardRepository,
        transferCalculationRepository,
        schedulersProvider,
        cardsRepository,
        ibansRepository,
        wbankRepository,
        pixRepository,
        talnoVioRepository,
        wbanksRepository,
        gcashRepository,
        mobileMoneyRepository,
        payMayaRepository,
        amplitude
    )
