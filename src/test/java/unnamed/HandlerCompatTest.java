/*
 * Under Robolectric at SDK 35, checks that HandlerCompat.createHandler keeps the given looper and
 * returns a handler that marks each message it sends as asynchronous.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HandlerCompatTest {
    @Test
    public void createdHandlerSendsAsynchronousMessages() {
        Handler handler = HandlerCompat.createHandler(Looper.getMainLooper());
        assertSame(Looper.getMainLooper(), handler.getLooper());
        Message message = Message.obtain();
        handler.sendMessage(message);
        // The message had no async flag when it was obtained, so the flag must come from the
        // handler.
        assertTrue(message.isAsynchronous());
    }
}
