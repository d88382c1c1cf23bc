// Stand-in for Expo module core's Enumerable: marks enums passed to and from JavaScript.
package expo.modules.kotlin.types

interface Enumerable
