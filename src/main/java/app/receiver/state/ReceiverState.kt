/*
 * Derives screening status and a Russian destination from Currency2 state.
 */
package app.receiver.state

import app.screening.InputMask

/**
 * A Screened mask counts even when screened is false; Screening or Rescreening count only when
 * screened is true.
 */
fun Currency2.hasScreening(): Boolean {
    return screened && (screening is InputMask.Screening || screening is InputMask.Rescreening)
        || screening is InputMask.Screened
}

val Currency2.isRussia: Boolean get() = countryTo.iso2.uppercase() == "RU"

val Currency2.isScreeningInProgress: Boolean get() =
    screening is InputMask.Screening || screening is InputMask.Rescreening
