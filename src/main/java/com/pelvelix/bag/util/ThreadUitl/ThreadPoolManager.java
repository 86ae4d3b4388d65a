package com.pelvelix.bag.util.ThreadUitl;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池：type 0 先进先出，1 后进先出
 */
public class ThreadPoolManager {
	private int type;
	private int poolSize;
	private LinkedList<ThreadPoolTask> tasks = new LinkedList<ThreadPoolTask>();
	private ExecutorService service;

	public ThreadPoolManager(int type, int poolSize) {
		this.type = type;
		this.poolSize = poolSize;
	}

	public void start() {
		service = Executors.newFixedThreadPool(poolSize);
		for (int i = 0; i < poolSize; i++) {
			service.execute(new Runnable() {
				@Override
				public void run() {
					try {
						while (true) {
							try {
								next().run();
							} catch (RuntimeException e) {
								// 一个任务出错不结束这个线程
							}
						}
					} catch (InterruptedException e) {
					}
				}
			});
		}
	}

	public void stop() {
		service.shutdownNow();
	}

	public synchronized void addAsyncTask(ThreadPoolTask task) {
		tasks.add(task);
		notify();
	}

	private synchronized ThreadPoolTask next() throws InterruptedException {
		while (tasks.isEmpty()) {
			wait();
		}
		return type == 0 ? tasks.removeFirst() : tasks.removeLast();
	}
}
