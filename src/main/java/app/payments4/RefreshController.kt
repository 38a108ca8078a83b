/*
 * Contract for broadcasting refresh requests tagged with a rate type.
 */
package app.payments4

import app.payments3.RateType
import io.reactivex.Observable

interface RefreshController {

    val refreshType: Observable<RateType>

    fun refresh(type: RateType = RateType.DEFAULT)
}
