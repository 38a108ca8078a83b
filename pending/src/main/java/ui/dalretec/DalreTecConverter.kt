package ui.dalretec

import app.dalretec.DalreTecState
import com.zallavo.presentation.fragments.dalretec.DalreTecParcelable

/**
 * dalreTec is the only field carried across save and restore.
 */
fun DalreTecState.toParcelable(): DalreTecParcelable = DalreTecParcelable(dalreTec)

fun DalreTecParcelable.fromParcelable(): DalreTecState = DalreTecState(dalreTec)
