/*
 * Supplies fixed defaults: a shared parcelable instance and a newly constructed state.
 */
package app.scanner

import com.zallavo.presentation.fragments.scanqrcode.ScanQrCodeParcelable
import scan.state.ScanQrCodeState

fun defaultParcelable() =
    ScanQrCodeParcelable.instance

fun defaultState() =
    ScanQrCodeState()
