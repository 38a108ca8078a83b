package notes

import app.dto.LatLonDto
import json.JsonName

/** The new location of a note. */
data class NoteLocationRequest(
    @JsonName("location") val location: LatLonDto,
)
