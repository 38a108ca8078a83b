/*
 * A single event carrying one Boolean flag, typed to fit every listed transfer action family.
 */
package app.transfer3

data class ApplyPromoCode(val isClear: Boolean) :
    TransferEvent,
    CardStatus,
    DetailsAction,
    DetailsAction2,
    ScreenEvent,
    ReceiverAction,
    AccountAction,
    TransferEvent2,
    SenderAction2,
    TransferEvent3,
    TransferAction
