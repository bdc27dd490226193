package net.norrorel.sdk.consentlayer.model.valueObjects

/**
 * The button a user pressed on the consent layer.
 */
enum class CmpButtonEvent {
    AcceptAll,
    RejectAll,
    Save,
    Close,
    Unrecognized
}
