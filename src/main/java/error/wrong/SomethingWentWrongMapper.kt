/*
 * Converts SomethingWentWrongState to and from its parcelable form, copying just errorTitleRes
 * across in each direction.
 */
package error.wrong

import com.zallavo.presentation.fragments.somethingwentwrong.SomethingWentWrongParcelable
import error.SomethingWentWrongState

fun SomethingWentWrongState.toParcelable(): SomethingWentWrongParcelable {
    return SomethingWentWrongParcelable(errorTitleRes = errorTitleRes)
}

fun SomethingWentWrongParcelable.fromParcelable(): SomethingWentWrongState {
    return SomethingWentWrongState(
        errorTitleRes = errorTitleRes,
    )
}
