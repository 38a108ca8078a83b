/*
 * Derives a reason's key by appending its type name to its text.
 */
package account.deletion

import app.accountdeletion3.Reason

internal fun Reason.id(): String = "$reason${type.name}"
