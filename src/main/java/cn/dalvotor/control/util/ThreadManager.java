/*
 * Process-wide singleton around one cached thread pool; work given to execute runs on a reused or
 * newly created thread.
 */
package cn.dalvotor.control.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 共用的后台线程池
 */
public class ThreadManager {
	private static final ThreadManager instance = new ThreadManager();
	/**
	 * A cached pool starts new threads as needed and reuses idle ones, so slow tasks run side by
	 * side rather than queueing.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static ThreadManager getInstance() {
		return instance;
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
