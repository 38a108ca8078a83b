/*
 * Bundles the scheduler, storage, calculation, selection, config and language sources that the
 * repository and all three workers share. Because it is a data class, equals and copy are
 * generated from these eight values.
 */
package app.calculation

import app.bff.ConfigSource
import app.crypto2.PrivateDataSource
import language.AppLanguageProvider
import schedulers.SchedulersProvider
import app.transfer.storage.CalculationRepository
import app.transfer4.Refreshable
import app.transfer4.SelectionHolder
import app.transfer4.TransferFeeCalculator

data class PreCalcDataDependencies(
    val schedulersProvider: SchedulersProvider,
    val privateDataSource: PrivateDataSource,
    val transferCalculatorDataSource: CalculationRepository,
    val transferCalculationSource: TransferFeeCalculator,
    val selectionSource: SelectionHolder,
    val transferErrorSource: Refreshable,
    val initDataSource: ConfigSource,
    val localeSource: AppLanguageProvider,
)
