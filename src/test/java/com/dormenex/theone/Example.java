/*
 * Runs one contender under the lock path /theone/example, using the ZooKeeper connect string, id
 * and sleep seconds from the arguments. The wrapped process prints its id and the current locker,
 * sleeps, and prints again when closed.
 */
package com.dormenex.theone;

import com.dormenex.theone.zk.ZkCompetitive;

/** Args: connectString id seconds. */
public class Example {
	public static void main(String[] args) throws Exception {
		String id = args[1];
		try (ZkCompetitive competitive = new ZkCompetitive(args[0], "/theone/example", id)) {
			new CompetitiveProcess(new Process() {
				@Override
				public void run() {
					System.out.println(id + " runs, locker " + competitive.currentLocker());
					try {
						Thread.sleep(Long.parseLong(args[2]) * 1000);
					} catch (InterruptedException e) {
						// Restores the interrupt flag so the caller can still see the
						// interruption.
						Thread.currentThread().interrupt();
					}
				}
				
				@Override
				public void close() {
					System.out.println(id + " closed");
				}
			}, competitive).run();
		}
	}
}
