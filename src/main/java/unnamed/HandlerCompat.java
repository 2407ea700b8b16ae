/*
 * Creates a Handler whose messages are asynchronous, using reflection. On API 28 and above it
 * calls the static Handler.createAsync. Below that it uses the constructor taking a looper,
 * callback and async flag, and falls back to a plain synchronous Handler when that constructor
 * does not exist. The static initializer tries this for the main looper and wraps any failure in a
 * Failure instead of throwing, so loading the class does not fail.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public abstract class HandlerCompat {
    public static final int ZERO;
    private static volatile Choreographer choreographer;

    static {
        ZERO = 0;
        Object obj;
        try {
            Looper mainLooper = Looper.getMainLooper();
            Handler mainHandler = createHandler(mainLooper);
            obj = new MainHandlerHolder(mainHandler);
        } catch (Throwable throwable) {
            obj = new Failure(throwable);
        }
        MainHandlerHolder instance = obj instanceof Failure ? null : (MainHandlerHolder) obj;
    }

    public static final Handler createHandler(Looper looper) {
        Object obj;
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                Object[] args = new Object[1];
                args[0] = looper;
                Class[] paramTypes = new Class[1];
                paramTypes[0] = Looper.class;
                Method method = Handler.class.getDeclaredMethod("createAsync", paramTypes);
                // createAsync is static, so the receiver is null; the getClass call that follows
                // rejects a null result.
                obj = method.invoke(null, args);
                obj.getClass();
                return (Handler) obj;
            } else {
                Constructor<Handler> constructor;
                try {
                    Class[] paramTypes = new Class[3];
                    paramTypes[0] = Looper.class;
                    paramTypes[1] = Handler.Callback.class;
                    paramTypes[2] = Boolean.TYPE;
                    constructor = Handler.class.getDeclaredConstructor(paramTypes);
                } catch (NoSuchMethodException e) {
                    // Without the three-argument constructor, a normal Handler on the same looper
                    // is returned and its messages are not asynchronous.
                    return new Handler(looper);
                }
                Object[] args = new Object[3];
                args[0] = looper;
                args[1] = null;
                // A null callback and Boolean.TRUE for the async flag.
                args[2] = Boolean.TRUE;
                obj = constructor.newInstance(args);
                return (Handler) obj;
            }
        } catch (Throwable th) {
            // Any reflection error, including checked ones such as InvocationTargetException,
            // leaves this method as it was thrown, without wrapping.
            throw rethrow(th);
        }
    }

    /**
     * The erased type parameter lets a checked Throwable be thrown without being declared. The
     * RuntimeException return type only lets callers write throw rethrow(th), since this never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
