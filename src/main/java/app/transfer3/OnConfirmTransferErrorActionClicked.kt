package app.transfer3

import app.error.ErrorAction

/**
 * Действие по ошибке перевода в confirm.
 */
data object OnConfirmTransferErrorActionClicked : TransferEvent, ErrorAction
