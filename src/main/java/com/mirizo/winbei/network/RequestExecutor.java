/*
 * Runs submitted tasks on one shared static thread pool, with 10 core threads, up to 20, a
 * 15-second idle timeout and a 15-slot queue.
 */
package com.mirizo.winbei.network;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步轻量级网络请求执行器，基于线程池。
 */
public class RequestExecutor {
	
	/**
	 * When the queue is full and 20 threads are busy, DiscardOldestPolicy drops the oldest queued
	 * task to admit the new one.
	 */
	static ArrayBlockingQueue<Runnable> taskQueue = new ArrayBlockingQueue<Runnable>(15);
	
	//线程池
	static AbstractExecutorService threadPool = 
			new ThreadPoolExecutor(10, 20, 15, TimeUnit.SECONDS, taskQueue,
					new ThreadPoolExecutor.DiscardOldestPolicy());
	
	private static RequestExecutor instance = null;
	
	/**
	 * Lazy creation is unsynchronized, but every instance uses the same static pool.
	 */
	public static RequestExecutor getInstance() {
		if(instance == null) {
			instance = new RequestExecutor();
		}
		
		return instance;
	}
	
	//用线程池执行任务
	public void execute(Runnable r) {
		threadPool.execute(r);
	}
	
}
