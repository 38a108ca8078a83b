/*
 * Builds the get_oauth request through AuthRequest, adding two inline extras: a fixed client_id
 * and a token description.
 */
package app.auth3

import android.os.Build
import app.xmlapi.AuthRequest
import app.xmlapi.AuthRequest.Auth
import app.xmlapi.AuthRequest.Extra
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "request")
class GetOAuthRequest(
        auth: Auth
) : AuthRequest(auth, "get_oauth") {
    @field:ElementList(inline = true, name = "extras")
    private val extras: List<Extra>

    init {
        // No separator is added, so OS release 13 gives "Android13".
        extras = listOf(
                Extra("client_id", "ANDROID"),
                Extra("token_description", "Android" + Build.VERSION.RELEASE)
        )
    }
}
