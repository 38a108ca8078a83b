/*
 * BOTH sits in both sets, so such a leg matches either side's check.
 */
package app.calculator

import transfer2.TransferPaymentRestrictions.TransferLeg

val leftSides: Set<TransferLeg> = setOf(TransferLeg.LEFT, TransferLeg.BOTH)
val rightSides: Set<TransferLeg> = setOf(TransferLeg.RIGHT, TransferLeg.BOTH)
