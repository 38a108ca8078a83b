package com.zallavo.presentation.fragments.goalslist

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The goals list keeps nothing across recreation: the rows are loaded again. */
@Parcelize
class GoalsListStateParcelable : Parcelable
