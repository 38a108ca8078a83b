package app.effects

import app.repositories.BankRegistry
import domain.CardsRepository
import app.repositories.GcashRepository
import app.repositories.MobileMoneyRepository
import app.repositories.PayMayaTokenSource
import app.repositories.PixRepository
import app.repositories.WbankTokenSource
import schedulers.SchedulersProvider
import app.screen.AmplitudeTracker
import app.transfer.calc.PreCalcNavigationEffect
import app.transfer.calc.PreCalcViewEvent
import app.transfer.calc.RepeatPreCalcState
import app.crypto2.PrivateDataSource
import app.banks.WbankRepository
import talnovio.TransferMethodRepository

/**
 * Declared open, so it may be subclassed. It takes PrivateDataSource as repository and the
 * app.transfer2 TransferRepository for calculation. Everything is
 * forwarded by position, with mobileMoneyRepository before payMayaRepository and amplitude last.
 */
open class TransferRepositoriesStore(
    repository: PrivateDataSource,
    transferCalculationRepository: app.transfer2.TransferRepository,
    schedulersProvider: SchedulersProvider,
    cardsRepository: CardsRepository,
    ibansRepository: BankRegistry,
    wbankRepository: WbankRepository,
    pixRepository: PixRepository,
    talnoVioRepository: TransferMethodRepository,
    wbanksRepository: WbankTokenSource,
    gcashRepository: GcashRepository,
    mobileMoneyRepository: MobileMoneyRepository,
    payMayaRepository: PayMayaTokenSource,
    amplitude: AmplitudeTracker
) :
    PreCalcBaseFeature<RepeatPreCalcState,
        PreCalcViewEvent,
        PreCalcNavigationEffect>(
        repository,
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
