/*
 * A concrete SdkBaseViewModel with no members of its own.
 */
package app.verification.viewmodel

import sdk.viewmodel.SdkBaseViewModel

internal class BaseViewModel : SdkBaseViewModel()
