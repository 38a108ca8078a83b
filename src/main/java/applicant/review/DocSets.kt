/*
 * JSON wrapper around the list of document sets under "docSets".
 */
package applicant.review

import json.JsonName

class DocSets {

    @JsonName("docSets")
    lateinit var docSets: List<DocumentSet>
        private set
}
