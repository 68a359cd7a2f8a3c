/*
 * Curator listener that logs every event and, on a ZooKeeper Disconnected watch event, closes the
 * held resource and then exits the JVM.
 */
package com.dormenex.theone.zk;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.api.CuratorEvent;
import org.apache.curator.framework.api.CuratorListener;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.Watcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionListener implements CuratorListener {
	/**
	 * Must be set through setResource before a disconnect arrives.
	 */
	private AutoCloseable resource;
	private static final Logger LOGGER = LoggerFactory.getLogger(ConnectionListener.class);
	
	@Override
	public void eventReceived(CuratorFramework framework, CuratorEvent event) throws Exception {
		LOGGER.info(event.toString());
		WatchedEvent watchEvent = event.getWatchedEvent();
		// Events without a watched event are only logged.
		if (watchEvent != null) {
			if (watchEvent.getState() == Watcher.Event.KeeperState.Disconnected) {
				try {
					resource.close();
				} finally {
					System.exit(0);
				}
			}
		}
	}
	
	public void setResource(AutoCloseable resource) {
		this.resource = resource;
	}
}
