package app.sms2

import app.payments3.StringAmount

/** Who invited the new wallet, and with what amount. */
data class InviteInfo(val name: String, val amount: StringAmount?)
