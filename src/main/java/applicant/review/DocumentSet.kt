/*
 * One document set from JSON: a proof subject plus type names, read from the singular
 * "documentType" key.
 */
package applicant.review

import json.JsonName

class DocumentSet {

    @JsonName("proofSubject")
    lateinit var proofSubject: String
        private set

    @JsonName("documentType")
    lateinit var documentTypes: List<String>
        private set
}
