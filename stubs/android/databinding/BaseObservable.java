/*
 * Stand-in for the data binding library's BaseObservable (android.databinding), which no registry serves (it
 * comes with the Android build plugin). The app's beans extend it and call none of its members.
 */
package android.databinding;

/**
 * Empty, unlike the library's class with notifyChange and property callbacks.
 */
public class BaseObservable {
}
