package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

/** A registered back handler: the lifecycle it observes (read as liveData) and its observer. */
public final class BackHandlerEntry {
    public final Lifecycle liveData;
    public LifecycleObserver observer;

    public BackHandlerEntry(Lifecycle liveData, LifecycleObserver observer) {
        this.liveData = liveData;
        this.observer = observer;
    }
}
