/*
 * JSON root for required documents, holding the identity document sets.
 */
package applicant.review

import json.JsonName

class RequiredDocs {

    @JsonName("requiredIdDocs")
    lateinit var requiredIdDocs: DocSets
        private set
}
