/*
 * Maps the consent layer's numeric button codes 1 to 4 to CmpButtonEvent values.
 */
package net.norrorel.sdk.consentlayer.model.valueObjects

/**
 * Helper to map numeric codes into CmpButtonEvent.
 */
object CmpButtonEventMapper {
    fun fromCode(event: Number): CmpButtonEvent {
        // Matching uses equals against Int literals, so 1L or 1.0 gives Unrecognized.
        return when (event) {
            1 -> CmpButtonEvent.AcceptAll
            2 -> CmpButtonEvent.RejectAll
            3 -> CmpButtonEvent.Save
            4 -> CmpButtonEvent.Close
            else -> CmpButtonEvent.Unrecognized
        }
    }
}
