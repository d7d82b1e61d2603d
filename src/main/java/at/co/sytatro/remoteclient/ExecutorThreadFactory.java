/*
 * Names each pool thread "iTapExecutor #n", with n counting from 1; the atomic counter keeps
 * numbers unique when threads are created at the same time.
 */
package at.co.sytatro.remoteclient;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class ExecutorThreadFactory implements ThreadFactory {
    final AppModule module;
    private final AtomicInteger threadCounter;

    ExecutorThreadFactory(AppModule module) {
        this.module = module;
        this.threadCounter = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "iTapExecutor #" + threadCounter.getAndIncrement());
    }
}
