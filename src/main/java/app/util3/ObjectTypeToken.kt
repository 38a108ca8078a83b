/*
 * Gson type token for Any, used to parse JSON into untyped objects.
 */
package app.util3

import com.google.gson.reflect.TypeToken

class ObjectTypeToken : TypeToken<Any>()
