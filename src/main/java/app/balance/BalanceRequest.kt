package app.balance

import app.xmlapi.AuthRequest
import org.simpleframework.xml.Root

/**
 * Asks the XML API for the balances of the authenticated wallet.
 */
@Root(name = "request")
class BalanceRequest(auth: AuthRequest.Auth) : AuthRequest(auth, "balance")
