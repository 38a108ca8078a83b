/*
 * Data-free singleton accepted as a pre-calc promo command and as an error-screen command.
 */
package app.transfer.calc

import app.error.ErrorScreenCommand

object NoOp : PreCalcPromoCommand, ErrorScreenCommand
