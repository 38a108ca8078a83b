package app.screen

import app.payments3.AccountMetaData

/**
 * Callbacks return nothing; only onAccountModified receives data, an AccountMetaData.
 */
interface AccountSyncListener {
    fun onAccountCreated()
    fun onAccountDeleted()
    fun onAccountStored()
    fun onAccountLoaded()
    fun onAccountModified(accountMetaData: AccountMetaData)
    fun onAccountRestored()
    fun onAccountReset()
    fun onAccountBackup()
    fun onAccountCleared()
    fun onAccountExported()
}
