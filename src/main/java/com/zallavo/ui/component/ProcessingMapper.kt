/*
 * Maps each processing view state to its parcelable counterpart and back, one variant to one
 * variant, carrying the title and subtitle. Both when expressions are used as values, so the
 * compiler demands a branch for every variant, and a new variant needs a branch in both functions.
 */
package com.zallavo.ui.component

internal fun ProcessingView.ViewState.toStateParcelable(): ProcessingView.StateParcelable = when (this) {
  is ProcessingView.ViewState.ErrorState -> ProcessingView.StateParcelable.Error(title, subTitle)
  is ProcessingView.ViewState.InProgressState -> ProcessingView.StateParcelable.InProgress(title, subTitle)
  is ProcessingView.ViewState.SuccessState -> ProcessingView.StateParcelable.Success(title, subTitle)
  is ProcessingView.ViewState.AcceptedState -> ProcessingView.StateParcelable.Accepted(title, subTitle)
  is ProcessingView.ViewState.InvisibleState -> ProcessingView.StateParcelable.Invisible
}

/**
 * The invisible variant carries no text and comes back as the single InvisibleState object.
 */
internal fun ProcessingView.StateParcelable.toState(): ProcessingView.ViewState = when (this) {
  is ProcessingView.StateParcelable.Error -> ProcessingView.ViewState.ErrorState(title, subTitle)
  is ProcessingView.StateParcelable.InProgress -> ProcessingView.ViewState.InProgressState(title, subTitle)
  is ProcessingView.StateParcelable.Success -> ProcessingView.ViewState.SuccessState(title, subTitle)
  is ProcessingView.StateParcelable.Accepted -> ProcessingView.ViewState.AcceptedState(title, subTitle)
  is ProcessingView.StateParcelable.Invisible -> ProcessingView.ViewState.InvisibleState
}
