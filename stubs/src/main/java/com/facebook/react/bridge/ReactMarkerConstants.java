/* Stand-in for React Native's performance marker names: the one marker the app listens for. */
package com.facebook.react.bridge;

public enum ReactMarkerConstants {
    CONTENT_APPEARED
}
