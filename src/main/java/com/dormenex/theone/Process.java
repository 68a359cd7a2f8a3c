/*
 * A unit of work that can be both run and closed.
 */
package com.dormenex.theone;

public interface Process extends AutoCloseable {
	void run();
}
