// Stand-in for Expo module core's Record: marks classes converted to and from JavaScript objects.
package expo.modules.kotlin.records

interface Record
