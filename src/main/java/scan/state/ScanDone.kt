/*
 * Event sent once scanning has finished.
 */
package scan.state

import app.mvi.Event

sealed class ScanDone : Event {
    object Finished : ScanDone()
}
