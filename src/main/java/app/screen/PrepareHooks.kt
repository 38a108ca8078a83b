/*
 * Declares three argument-free hooks; onSync shares its signature with AccountSyncListener.onSync.
 */
package app.screen

interface PrepareHooks {
    fun onPrepare()
    fun onSetup()
    fun onSync()
}
