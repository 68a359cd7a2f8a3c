/*
 * Contract for acquiring a cluster lock, naming its holder, and registering dependent resources.
 */
package com.dormenex.theone;

public interface Competitive extends AutoCloseable {
	/**
	 * 获取cluster竞争锁
	 */
	void fetchLock();
	
	String currentLocker();

	/**
	 * 注册附属资源，对于zk实现，如果这些附属资源依赖于zk，可以在zk链接断开的时候回调
	 */
	void registerCorrelativeResource(AutoCloseable resource);
}
