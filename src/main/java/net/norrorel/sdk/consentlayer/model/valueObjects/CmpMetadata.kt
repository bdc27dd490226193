package net.norrorel.sdk.consentlayer.model.valueObjects

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Metadata entry with a name, a value and a type.
 */
@Serializable
internal class CmpMetadata(
    @SerialName("name") val key: String = "",
    @SerialName("value") val value: String = "",
    @SerialName("type") val type: String = "string"
)
