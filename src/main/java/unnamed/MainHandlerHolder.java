/*
 * Holds one Handler, given at construction, for posting work to it.
 */
package unnamed;

import android.os.Handler;

/**
 * The main-looper Handler that HandlerCompat builds.
 */
public final class MainHandlerHolder {
    public final Handler handler;

    public MainHandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
