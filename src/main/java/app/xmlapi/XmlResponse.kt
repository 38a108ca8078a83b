/*
 * Base XML response that every reply extends. It has a required result element holding a status
 * code and an optional message. strict = false lets unknown elements pass, so subclasses can add
 * their own.
 */
package app.xmlapi

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(name = "response", strict = false)
open class XmlResponse {
    /**
     * The element is required. Reading result before parsing throws
     * UninitializedPropertyAccessException.
     */
    @field:Element(name = "result")
    lateinit var result: ResultStatus

    /**
     * Response form of an extra element: the name comes from an attribute and the value from the
     * element text.
     */
    @Root(name = "extra", strict = false)
    class ResponseExtra {
        @field:Attribute(name = "name")
        lateinit var name: String

        @field:Text
        lateinit var text: String
    }

    /**
     * code is a required attribute, so -1 remains only on an instance that was never parsed.
     */
    class ResultStatus {
        @field:Attribute(name = "message", required = false)
        var message: String? = null

        @field:Attribute(name = "code")
        var code: Int = -1
    }
}
