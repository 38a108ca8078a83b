package identification

import app.identification.IdentificationStatus
import json.JsonName

/** The body of WalletApi.submitIdentification: the identification level asked for and who asks. */
data class IdentificationRequestDto(
    @JsonName("identificationType") val identificationType: IdentificationStatus,
    @JsonName("identity") val identity: IdentityDto
)

data class IdentityDto(
    @JsonName("identity") val identity: String?,
    @JsonName("apiToken") val apiToken: String?
)
