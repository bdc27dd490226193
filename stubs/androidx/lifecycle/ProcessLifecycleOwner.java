/*
 * Stand-in for androidx.lifecycle:lifecycle-process (served only as an AAR, which Maven puts on
 * no class path): ProcessLifecycleOwner, the LifecycleOwner of the whole app. Lifecycle,
 * LifecycleObserver, LifecycleOwner and OnLifecycleEvent come from the served jar
 * androidx.lifecycle:lifecycle-common.
 *
 * It counts the app's activities through Application.registerActivityLifecycleCallbacks (so it
 * follows activities driven by Robolectric's ActivityController as well as real ones) and moves
 * its lifecycle: ON_CREATE once when it attaches to the Application; ON_START when the first
 * activity starts and ON_RESUME when the first one resumes; ON_PAUSE then ON_STOP when the last
 * started activity stops (an activity stopped only to be re-created for a configuration change
 * does not count). Observers are told on the thread of the activity callbacks (the main thread),
 * through the adapter lifecycle-common's Lifecycling makes for them (their @OnLifecycleEvent
 * methods, or a LifecycleEventObserver's or DefaultLifecycleObserver's own). A new observer is
 * first brought up to the current state, as in androidx.
 *
 * The Application is found when get() is called (ActivityThread.currentApplication(), by
 * reflection); a host may also hand it over with init(Application).
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static final String TAG = "ProcessLifecycleOwner";
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private volatile ProcessLifecycle lifecycle = new ProcessLifecycle(this);
    private Application application;

    private ProcessLifecycleOwner() {
    }

    public static LifecycleOwner get() {
        synchronized (INSTANCE) {
            Application app = currentApplication();
            if (app != null && app != INSTANCE.application) {
                INSTANCE.attach(app);
            }
        }
        return INSTANCE;
    }

    public static void init(Application application) {
        synchronized (INSTANCE) {
            if (application != null && application != INSTANCE.application) {
                INSTANCE.attach(application);
            }
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Follows this Application. A different Application than before means a new process (as when
     * Robolectric starts the next test in the same JVM): the lifecycle starts afresh, without the
     * observers of the old one.
     */
    private void attach(Application app) {
        if (application != null) {
            lifecycle = new ProcessLifecycle(this);
        }
        application = app;
        final ProcessLifecycle lifecycle = this.lifecycle;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int startedCounter;
            private int resumedCounter;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCounter++;
                if (startedCounter == 1 && lifecycle.getCurrentState() == Lifecycle.State.CREATED) {
                    lifecycle.handle(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedCounter++;
                if (resumedCounter == 1 && lifecycle.getCurrentState() == Lifecycle.State.STARTED) {
                    lifecycle.handle(Lifecycle.Event.ON_RESUME);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumedCounter > 0) {
                    resumedCounter--;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedCounter > 0) {
                    startedCounter--;
                }
                if (startedCounter == 0 && !activity.isChangingConfigurations()) {
                    if (lifecycle.getCurrentState() == Lifecycle.State.RESUMED) {
                        lifecycle.handle(Lifecycle.Event.ON_PAUSE);
                    }
                    if (lifecycle.getCurrentState() == Lifecycle.State.STARTED) {
                        lifecycle.handle(Lifecycle.Event.ON_STOP);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        lifecycle.handle(Lifecycle.Event.ON_CREATE);
    }

    private static Application currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            return (Application) method.invoke(null);
        } catch (Exception e) {
            Log.w(TAG, "no current application: " + e);
            return null;
        }
    }

    /** The process's Lifecycle: its state, and the observers it tells. */
    private static final class ProcessLifecycle extends Lifecycle {
        private final LifecycleOwner owner;
        private final List<ObserverEntry> observers = new ArrayList<>();
        private volatile State state = State.INITIALIZED;

        ProcessLifecycle(LifecycleOwner owner) {
            this.owner = owner;
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            ObserverEntry entry;
            synchronized (observers) {
                for (ObserverEntry existing : observers) {
                    if (existing.observer == observer) {
                        return;
                    }
                }
                entry = new ObserverEntry(observer);
                observers.add(entry);
            }
            State target = state;
            while (entry.state.compareTo(target) < 0 && entry.state != State.DESTROYED) {
                Event event = Event.upFrom(entry.state);
                if (event == null) {
                    break;
                }
                entry.dispatch(owner, event);
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            synchronized (observers) {
                for (int i = 0; i < observers.size(); i++) {
                    if (observers.get(i).observer == observer) {
                        observers.remove(i);
                        return;
                    }
                }
            }
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void handle(Event event) {
            state = event.getTargetState();
            List<ObserverEntry> snapshot;
            synchronized (observers) {
                snapshot = new ArrayList<>(observers);
            }
            for (ObserverEntry entry : snapshot) {
                if (entry.state != state) {
                    entry.dispatch(owner, event);
                }
            }
        }
    }

    /** One observer, the state it has been told, and lifecycle-common's adapter that tells it. */
    private static final class ObserverEntry {
        final LifecycleObserver observer;
        final LifecycleEventObserver callback;
        Lifecycle.State state = Lifecycle.State.INITIALIZED;

        ObserverEntry(LifecycleObserver observer) {
            this.observer = observer;
            this.callback = Lifecycling.lifecycleEventObserver(observer);
        }

        void dispatch(LifecycleOwner owner, Lifecycle.Event event) {
            state = event.getTargetState();
            callback.onStateChanged(owner, event);
        }
    }
}
