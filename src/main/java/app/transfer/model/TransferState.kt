package app.transfer.model

import account.create.state.CreateAccountState

/** The create-account store's state is the create-account screen's state (its currencies). */
typealias TransferState = CreateAccountState
