/*
 * Abstract CachedDataStore of TransferCountry lists keyed by a Boolean, with no members.
 */
package app.transfer4

import app.payments3.TransferCountry

import data.store.CachedDataStore

abstract class TransferFeeListUseCase: CachedDataStore<List<TransferCountry>, Boolean>() {

}
