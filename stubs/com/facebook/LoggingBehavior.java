/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-core, not served as a jar):
 * the logging behaviour named by the project.
 */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
