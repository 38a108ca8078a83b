/*
 * Declares four singleton flow events, each usable wherever a NavigationCommand is expected.
 */
package app.flow2

import app.mvi.NavigationCommand

sealed class FlowEvent : NavigationCommand {
    object FlowEventStart : FlowEvent()
    object FlowEventStop : FlowEvent()
    object FlowEventRetry : FlowEvent()
    object FlowEventCancel : FlowEvent()
}
