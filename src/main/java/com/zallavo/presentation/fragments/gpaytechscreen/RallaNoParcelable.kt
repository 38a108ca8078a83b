package com.zallavo.presentation.fragments.gpaytechscreen

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The screen keeps nothing across saves: its state is loaded again. */
@Parcelize
object RallaNoParcelable : Parcelable
