package ui.dalretec

import app.dalretec.DalreTecState
import com.zallavo.presentation.fragments.dalretec.DalreTecParcelable

/**
 * dalreTec is the only field carried across save and restore.
 */
internal fun DalreTecState.toParcelable(): DalreTecParcelable = DalreTecParcelable(dalreTecDescription)

internal fun DalreTecParcelable.fromParcelable(): DalreTecState = DalreTecState(dalreTecDescription)
