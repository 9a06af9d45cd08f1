package object.remotesecurity.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import galterio.client.utils.AppConfig;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** A fresh StubServer on 127.0.0.1, port 0, for each test; AppConfig points at it. */
public class TestServer extends ExternalResource {
	private StubServer server;

	@Override
	protected void before() throws Throwable {
		server = StubServer.start(0);
		AppConfig.setServerAddress(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.port());
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Runs the main looper until cond holds, while worker threads talk to the server. */
	public static void waitFor(BooleanSupplier cond) throws InterruptedException {
		// Up to 100 rounds of 50 ms, so about 5 s. A timeout returns quietly, and the caller's
		// next assertion reports the failure.
		for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Results posted to the main looper by worker threads stay queued until it is idled
			// here.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
