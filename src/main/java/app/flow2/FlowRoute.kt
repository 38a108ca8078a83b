/*
 * Declares four singleton flow routes, each of which is an Action from app.mvi.
 */
package app.flow2

import app.mvi.Action

sealed class FlowRoute : Action {
    object FlowRouteBack : FlowRoute()
    object FlowRouteNext : FlowRoute()
    object FlowRouteClose : FlowRoute()
    object FlowRouteHome : FlowRoute()

}
