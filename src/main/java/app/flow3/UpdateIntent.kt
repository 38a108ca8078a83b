/*
 * Holds an update version and an optional client staleness in days.
 */
package app.flow3

data class UpdateIntent(val clientVersionStalenessDays: Int?,
                        val version: Int) {
  companion object {
    /**
     * The fallback used by UpdateInfo: no staleness and version -1.
     */
    internal val default = UpdateIntent(clientVersionStalenessDays = null, version = -1)
  }
}
