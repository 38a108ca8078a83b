package app.effects

import app.calculator.TransferFeature
import app.repositories.BankRegistry
import domain.CardsRepository
import app.repositories.GcashRepository
import app.repositories.MobileMoneyRepository
import app.repositories.PayMayaTokenSource
import app.repositories.PixRepository
import app.repositories.WbankTokenSource
import schedulers.SchedulersProvider
import app.screen.AmplitudeTracker
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import app.crypto2.PrivateDataSource
import app.banks.WbankRepository
import talnovio.TransferMethodRepository

/**
 * TransferFeature receives payMayaRepository and amplitude before mobileMoneyRepository, an order
 * unlike the other stores here. Keep it when editing, because positional arguments are matched by
 * place. repository is PrivateDataSource; transferCalculationRepository is the app.transfer2
 * type.
 */
class TransferMiddleware(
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
    TransferFeature<PreCalcState,
        PreCalcPromoCommand,
        PreCalcEffect,
        PreCalcPromoNavigation>(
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
        payMayaRepository,
        amplitude,
        mobileMoneyRepository
    )
