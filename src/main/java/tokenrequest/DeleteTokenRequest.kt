/*
 * Serialized with the root element "request"; passes its auth and "delete_token" to AuthRequest.
 */
package tokenrequest

import app.xmlapi.AuthRequest
import org.simpleframework.xml.Root

@Root(name = "request")
class DeleteTokenRequest(auth: AuthRequest.Auth) : AuthRequest(auth, "delete_token")
