/*
 * Stand-in for the AIHelp Android SDK (net.aihelp, not served as a jar): the push platforms
 * (only the one the project names).
 */
package net.aihelp.config.enums;

public enum PushPlatform {
    FIREBASE
}
