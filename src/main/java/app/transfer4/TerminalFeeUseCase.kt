/*
 * Abstract CachedDataStore of TransferSettings keyed by a Boolean, with no members.
 */
package app.transfer4

import data.store.CachedDataStore

import transfer2.TransferSettings

abstract class TerminalFeeUseCase: CachedDataStore<TransferSettings, Boolean>() {

}
