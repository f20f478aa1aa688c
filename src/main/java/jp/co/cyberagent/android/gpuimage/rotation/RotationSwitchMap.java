/*
 * Declares an empty abstract type that cannot be instantiated and is visible only within this
 * package.
 */
package jp.co.cyberagent.android.gpuimage.rotation;

abstract class RotationSwitchMap {
}
