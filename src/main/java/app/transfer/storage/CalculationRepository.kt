package app.transfer.storage

import app.payments3.TransferCalculator
import io.reactivex.Completable
import io.reactivex.Single

/**
 * [CalculationRepository] - репозиторий, который отвечает,
 * за сохранение данных в UI полей для расчета операций в отправке перевода.
 * Инкапсулирует в себе работу с SharedPreferences.
 *
 * Данные хранятся в виде [TransferCalculator],
 * а в хранилище кладется уже [ConversionSelection], поэтому приходится
 * трансформировать данные.
 */
interface CalculationRepository {

    /**
     * Stores data as the single latest calculation and replaces whatever was saved before.
     */
    fun save(
        data: TransferCalculator
    ): Completable

    /**
     * Emits the last saved calculation, or an empty one when nothing has been saved.
     */
    fun get(): Single<TransferCalculator>
}
