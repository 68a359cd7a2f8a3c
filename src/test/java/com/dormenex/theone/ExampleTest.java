/*
 * Starts two JVMs that each run Example against an in-process ZooKeeper test server. It checks
 * from their output that they take the lock one after the other, and that the holder closes and
 * exits with status 0 once the server stops.
 */
package com.dormenex.theone;

import static org.junit.Assert.assertEquals;

import java.util.Scanner;
import org.apache.curator.test.TestingServer;
import org.junit.Test;

public class ExampleTest {
	@Test(timeout = 60000)
	public void nodesTakeTheLockInTurnAndCloseWhenZooKeeperStops() throws Exception {
		try (TestingServer server = new TestingServer()) {
			Scanner a = new Scanner(start(server, "a", "5").getInputStream());
			assertEquals("a runs, locker a", a.nextLine());
			// b starts while a is still sleeping its 5 seconds, so b has to wait.
			java.lang.Process b = start(server, "b", "60");
			Scanner bOut = new Scanner(b.getInputStream());
			// Once a closes, it releases the latch and b becomes leader.
			assertEquals("a closed", a.nextLine());
			assertEquals("b runs, locker b", bOut.nextLine());
			// Stopping the server drops b's connection; b is expected to close and exit long
			// before its 60 seconds end.
			server.stop();
			assertEquals("b closed", bOut.nextLine());
			assertEquals(0, b.waitFor());
		}
	}
	
	private static java.lang.Process start(TestingServer server, String id, String seconds) throws Exception {
		// The child runs on the test JVM's java binary and classpath; stderr is inherited so
		// stdout holds only the lines the test reads.
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), Example.class.getName(), server.getConnectString(), id, seconds)
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
	}
}
