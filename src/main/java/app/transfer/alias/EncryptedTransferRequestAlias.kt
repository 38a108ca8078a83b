/*
 * Declares an internal view model that adds nothing to SdkBaseViewModel.
 */
package app.transfer.alias

import sdk.viewmodel.SdkBaseViewModel

internal class EncryptedTransferRequestAlias: SdkBaseViewModel()
