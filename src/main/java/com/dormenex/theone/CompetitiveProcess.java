/*
 * Runs a Process after acquiring the Competitive's lock, and registers the process with that
 * Competitive at construction.
 */
package com.dormenex.theone;

import com.google.common.base.Preconditions;

public class CompetitiveProcess {
	private Process process;
	private Competitive competitive;
	
	public CompetitiveProcess(Process process, Competitive competitive) {
		this.process = Preconditions.checkNotNull(process);
		this.competitive = Preconditions.checkNotNull(competitive);
		// 统一由Competitive负责关闭process
		competitive.registerCorrelativeResource(this.process);
	}
	
	public void run() {
		// The lock is taken first, so the process starts only after fetchLock returns.
		competitive.fetchLock();
		process.run();
	}
}
