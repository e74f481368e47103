/*
 * Holds empty static bodies for the create, start and resume callbacks, each taking the observer
 * as its first argument.
 */
package android.arch.lifecycle;

public abstract class DefaultLifecycleObserver$$CC {
    /**
     * Ignores both arguments, so each call has no effect.
     */
    public static void onCreate(DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner owner) {
    }

    public static void onStart(DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner owner) {
    }

    public static void onResume(DefaultLifecycleObserver defaultLifecycleObserver, LifecycleOwner owner) {
    }
}
