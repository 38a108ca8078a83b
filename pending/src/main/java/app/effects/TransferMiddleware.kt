package app.effects

import app.calculator.TransferFeature
import app.repositories.BankRegistry
import app.cards.CardsRepository
import app.repositories.GcashRepository
import app.repositories.MobileMoneyRepository
import app.repositories.PayMayaTokenSource
import app.repositories.PixRepository
import app.repositories.WbankTokenSource
import schedulers.SchedulersProvider
import app.screen.Amplitude3
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import app.transfer.TransferRepository
import app.wbank.WbankRepository
import talnovio.TransferMethodRepository

/**
 * TransferFeature receives payMayaRepository and amplitude before mobileMoneyRepository, an order
 * unlike the other stores here. Keep it when editing, because positional arguments are matched by
 * place. repository is the app.transfer type; transferCalculationRepository is the app.transfer2
 * type.
 */
class TransferMiddleware(
    repository: TransferRepository,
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
    amplitude: Amplitude3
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
