package app.transfer3

import app.payment5.TransferResult

// ─── Shared: PreCalc ─────────────────────────────────────────────────────────────

data class OnPreCalcChanged(val preCalc: TransferResult.Success) : TransferEvent, CardStatus, DetailsAction,
    ScreenEvent, ReceiverAction, AccountAction, TransferEvent2, SenderAction2, TransferEvent3,
    TransferAction
