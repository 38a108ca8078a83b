/*
 * Empty ViewModel that adds nothing to SdkBaseViewModel.
 */
package app.paymentprovider.viewmodel

import sdk.viewmodel.SdkBaseViewModel

internal class PlaceholderViewModel : SdkBaseViewModel() {

}
