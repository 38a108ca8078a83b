/*
 * Transfer event carrying the SEPA banks once they have loaded.
 */
package app.transfer3

import com.zallavo.domain.pojo.SepaBank

internal data class OnSepaBanksLoaded(val banks: List<SepaBank>) : TransferEvent
