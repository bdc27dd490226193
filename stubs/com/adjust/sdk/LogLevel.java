/*
 * Stand-in for the Adjust Android SDK (com.adjust.sdk:adjust-android, not served as a jar):
 * the log levels (only the one the project names).
 */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
