package com.ralvivan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class InterProcessMutexTest extends SdkTestBase {

    @Test
    public void theSocketMutexExcludesASecondHolderUntilUnlocked() throws Exception {
        // Two mutexes of one name stand for two processes.
        InterProcessMutex here = InterProcessMutex.createSocketMutex("test.socket");
        InterProcessMutex there = InterProcessMutex.createSocketMutex("test.socket");
        here.lock();
        here.lock();
        assertTrue(here.isHeldByThisProcess());
        assertFalse(there.tryLock(0));
        assertTrue(there.isHeldByOther());
        here.unlock();
        assertFalse(there.tryLock(0));
        here.unlock();
        assertFalse(here.isHeld());
        assertTrue(there.tryLock(0));
        assertTrue(here.isHeldByOther());
        there.unlock();
    }

    @Test
    public void theHolderUnlocksWhileAnotherProcessWaitsAndTheWaiterGetsIt() throws Exception {
        InterProcessMutex here = InterProcessMutex.createSocketMutex("test.handover");
        InterProcessMutex there = InterProcessMutex.createSocketMutex("test.handover");
        ExecutorService threads = Executors.newFixedThreadPool(2);
        try {
            here.lock();
            Future<Boolean> waiter = threads.submit(() -> {
                there.lock();
                return there.isHeldByThisProcess();
            });
            Thread.sleep(300);
            threads.submit(() -> {
                here.unlock();
                return null;
            }).get(10, TimeUnit.SECONDS);
            assertTrue(waiter.get(10, TimeUnit.SECONDS));
            there.unlock();
        } finally {
            threads.shutdownNow();
        }
    }

    @Test
    public void theThreadMutexExcludesOtherThreadsAndProcesses() throws Exception {
        InterProcessMutex mutex = InterProcessMutex.createThreadMutex("test.thread");
        InterProcessMutex otherProcess = InterProcessMutex.createThreadMutex("test.thread");
        ExecutorService otherThread = Executors.newSingleThreadExecutor();
        try {
            mutex.lock();
            mutex.lock();
            assertFalse(otherThread.submit(() -> mutex.tryLock(0)).get());
            assertFalse(otherProcess.tryLock(0));
            mutex.unlock();
            assertTrue(mutex.isHeldByThisProcess());
            mutex.unlock();
            // A failed try leaves nothing held, so the next one succeeds.
            assertTrue(otherProcess.tryLock(0));
            assertTrue(mutex.isHeldByOther());
            otherProcess.unlock();
            assertTrue(otherThread.submit(() -> {
                boolean locked = mutex.tryLock(0);
                mutex.unlock();
                return locked;
            }).get());
        } finally {
            otherThread.shutdownNow();
        }
    }

    @Test
    public void theHolderReEntersWhileAnotherThreadWaitsAndBothFinish() throws Exception {
        InterProcessMutex mutex = InterProcessMutex.createThreadMutex("test.reentry");
        ExecutorService threads = Executors.newFixedThreadPool(2);
        CountDownLatch held = new CountDownLatch(1);
        try {
            Future<?> holder = threads.submit(() -> {
                mutex.lock();
                held.countDown();
                Thread.sleep(300);
                mutex.lock();
                mutex.unlock();
                mutex.unlock();
                return null;
            });
            held.await();
            Future<Boolean> waiter = threads.submit(() -> {
                mutex.lock();
                boolean mine = mutex.isHeldByThisProcess();
                mutex.unlock();
                return mine;
            });
            holder.get(10, TimeUnit.SECONDS);
            assertTrue(waiter.get(10, TimeUnit.SECONDS));
            assertFalse(mutex.isHeld());
        } finally {
            threads.shutdownNow();
        }
    }
}
