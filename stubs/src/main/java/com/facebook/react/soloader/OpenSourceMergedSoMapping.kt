/* Stand-in for React Native's merged native-library mapping: a marker object handed to SoLoader. */
package com.facebook.react.soloader

object OpenSourceMergedSoMapping
