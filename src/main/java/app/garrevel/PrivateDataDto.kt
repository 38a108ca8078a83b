/*
 * Holds an access token and a JWT, mapped to the JSON keys accessToken and jwt.
 */
package app.garrevel

import json.JsonName

data class PrivateDataDto(
	@field:JsonName("accessToken")
	val accessToken: String,
	@field:JsonName("jwt")
	val jwtToken: String
)
