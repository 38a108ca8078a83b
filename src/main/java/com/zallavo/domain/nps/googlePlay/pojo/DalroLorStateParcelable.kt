package com.zallavo.domain.nps.googlePlay.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The store review dialog keeps no state (ReviewNoOp), so its saved form is empty. */
@Parcelize
class DalroLorStateParcelable : Parcelable
