/*
 * Lets one of several processes hold a single lock in ZooKeeper through Curator. The constructor
 * starts the client and registers a connection listener; fetchLock then joins the leader election
 * at lockPath and blocks until this id wins. Other code registers resources that close() shuts
 * down before releasing the latch and the client.
 */
package com.dormenex.theone.zk;

import com.dormenex.theone.Competitive;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.framework.recipes.leader.LeaderLatch;
import org.apache.curator.retry.ExponentialBackoffRetry;

/**
 * The lock is a LeaderLatch at lockPath; ConnectionListener closes it all when the connection drops.
 */
public class ZkCompetitive implements Competitive {
	/**
	 * Copy-on-write lets registration from another thread run safely while close() iterates the
	 * list.
	 */
	private List<AutoCloseable> resources = new CopyOnWriteArrayList<>();
	private CuratorFramework client;
	private LeaderLatch latch;
	
	public ZkCompetitive(String connectString, String lockPath, String id) {
		// Curator retries failed operations up to 3 times, starting with a 1000 ms sleep and
		// backing off exponentially.
		client = CuratorFrameworkFactory.newClient(connectString, new ExponentialBackoffRetry(1000, 3));
		ConnectionListener listener = new ConnectionListener();
		// The listener gets this instance so it can close it.
		listener.setResource(this);
		client.getCuratorListenable().addListener(listener);
		client.start();
		// The latch is only built here; it joins the election when fetchLock starts it.
		latch = new LeaderLatch(client, lockPath, id);
	}
	
	@Override
	public void fetchLock() {
		try {
			latch.start();
			latch.await();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
	
	@Override
	public String currentLocker() {
		try {
			// The leader's id is the id string its owner passed to the constructor.
			return latch.getLeader().getId();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
	
	@Override
	public void registerCorrelativeResource(AutoCloseable resource) {
		resources.add(resource);
	}
	
	@Override
	public void close() throws Exception {
		// Registered resources close first, so they stop before this node gives up leadership.
		for (AutoCloseable resource : resources) {
			resource.close();
		}
		latch.close();
		client.close();
	}
}
