/*
 * Default values the limits state mapper uses for saving and restoring.
 */
package app.limits

import com.zallavo.presentation.fragments.limits.LimitsStateParcelable
import app.billing.LimitsState

fun defaultParcelable(): LimitsStateParcelable = LimitsStateParcelable

fun createDefaultState(): LimitsState = LimitsState()
