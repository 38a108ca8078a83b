/*
 * Maps PixAccountState to a parcelable that carries no fields, so a restore always yields a
 * default PixAccountState().
 */
package account.selection

import accountselect.model.PixAccountState
import com.zallavo.presentation.fragments.c2c.receiver.account.SelectPixAccountStateParcelable

internal fun PixAccountState.toParcelable(): SelectPixAccountStateParcelable = SelectPixAccountStateParcelable

internal fun SelectPixAccountStateParcelable.fromParcelable(): PixAccountState = PixAccountState()
