/*
 * Stand-in for the AIHelp Android SDK (net.aihelp, not served as a jar): the callback told when
 * the SDK has initialised.
 */
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized();
}
