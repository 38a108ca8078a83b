package app.balance

import app.xmlapi.XmlResponse
import org.simpleframework.xml.Root

/**
 * Reply to a BalanceRequest; only the common result status is read.
 */
@Root(name = "response", strict = false)
class BalanceResponse : XmlResponse()
