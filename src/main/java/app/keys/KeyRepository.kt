package app.keys

import app.payment5.TransferResult
import io.reactivex.Observable

/**
 * Hands the latest successful pre-calculation from the screen that made it to the screens of the
 * transfer flow that follow (PreCalcRelay keeps it in memory).
 */
interface KeyRepository {

    fun submitPreCalc(preCalc: TransferResult.Success)

    fun preCalcStream(): Observable<TransferResult.Success>

    /** The same stream as [preCalcStream]. */
    fun preCalcChanges(): Observable<TransferResult.Success> = preCalcStream()
}
