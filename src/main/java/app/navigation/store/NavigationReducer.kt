/*
 * Navigation reducer over FlowNoop state and FlowRoute actions that adds nothing to its
 * IdentityReducer base.
 */
package app.navigation.store

import app.flow2.FlowNoop
import app.flow2.FlowRoute
import app.mvi.IdentityReducer

class NavigationReducer : IdentityReducer<FlowNoop, FlowRoute>()
