/*
 * Each onAttach makes one track call for the WorldWideTransfer event, with a builder that adds no
 * parameters. The class keeps no state.
 */
package app.analytics3

import app.analytics2.EventBuilder
import app.analytics2.EventTracker
import app.screen.Attachable

class WorldWideTransferTracker(
    private val analytics: EventTracker
) : Attachable {

    override fun onAttach() {
        analytics.track("WorldWideTransfer", ::worldWideTransferParams)
    }

    private fun worldWideTransferParams(params: EventBuilder) {
    }

}
