/*
 * A single stateless object accepted wherever any of its twelve interfaces is expected.
 */
package app.transfer3

data object EditSum : TransferEvent, ScreenStateSender, DetailsAction, DetailsAction2, ScreenEvent, ReceiverAction, AccountAction,
    TransferEvent2, IvSelectorAction, SenderAction2, TransferEvent3, TransferAction
