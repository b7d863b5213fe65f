package com.velverel.plugin;

/**
 * The main activity's lifecycle events that plugins receive.
 */
public enum ActivityLifeCycle {
    Create, Start, Resume, Pause, Stop, Destroy
}
