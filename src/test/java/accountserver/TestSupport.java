package accountserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server once for the test JVM, and waits for answers of background threads. */
public final class TestSupport {
    private static AccountServer server;

    /** Knows the OpenID account 2001 "player" with the password "secret". */
    public static synchronized AccountServer server() {
        if (server == null) {
            try {
                server = new AccountServer(AccountServer.PORT, "2001:player:secret");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** Runs the main Looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
