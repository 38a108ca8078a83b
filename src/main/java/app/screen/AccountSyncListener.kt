/*
 * Declares start, stop, pause, resume, login, logout, refresh, sync and error callbacks, plus
 * metadata updates.
 */
package app.screen

import app.payments3.AccountMetaData

interface AccountSyncListener {
    fun onStart()
    fun onStop()
    fun onPause()
    fun onResume()
    fun updateAccountMetaData(accountMetaData: AccountMetaData)
    fun onLogin()
    fun onLogout()
    fun onRefresh()
    fun onSync()
    fun onError()
}
