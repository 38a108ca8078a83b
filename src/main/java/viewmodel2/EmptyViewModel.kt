/*
 * Declares a view model that adds nothing to BaseViewModel.
 */
package viewmodel2

import base.BaseViewModel

class EmptyViewModel : BaseViewModel()
