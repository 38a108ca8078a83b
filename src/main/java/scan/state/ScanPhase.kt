/*
 * Phases the scan screen can be in, starting at INIT.
 */
package scan.state

enum class ScanPhase {
    INIT,
    SUCCESS,
    LONG_AWAIT,
    BLOCKED,
    PARSING_ERROR,
}
