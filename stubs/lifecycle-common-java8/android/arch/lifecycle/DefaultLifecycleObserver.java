// Stand-in for android.arch.lifecycle:common-java8 (DefaultLifecycleObserver), which Maven Central
// does not serve. Lifecycling in lifecycle-common dispatches every FullLifecycleObserver event to
// these methods; an observer overrides only the events it needs.
package android.arch.lifecycle;

@SuppressWarnings("unused")
public interface DefaultLifecycleObserver extends FullLifecycleObserver {
    @Override
    default void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver$$CC.onCreate(this, owner);
    }

    @Override
    default void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver$$CC.onStart(this, owner);
    }

    @Override
    default void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver$$CC.onResume(this, owner);
    }

    @Override
    default void onPause(LifecycleOwner owner) {
    }

    @Override
    default void onStop(LifecycleOwner owner) {
    }

    @Override
    default void onDestroy(LifecycleOwner owner) {
    }
}
