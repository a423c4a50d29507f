package com.ixrolio.optivity.configurator;

/**
 * Limits how many operations the server runs at once. A client request takes one interactive
 * semaphore for its duration; while none is free, the request waits.
 */
public class OperationSemaphore {
    private static final int SEMAPHORES = 1;
    private static final int INTERACTIVE_SEMAPHORES = 1;

    private static OperationSemaphore current = new OperationSemaphore();

    private int available = SEMAPHORES;
    private int availableInteractive = INTERACTIVE_SEMAPHORES;

    private OperationSemaphore() {
    }

    public static OperationSemaphore getCurrent() {
        return current;
    }

    public synchronized int getAvailableSemaphores() {
        return available;
    }

    public synchronized int getAvailableInteractiveSemaphores() {
        return availableInteractive;
    }

    /**
     * Takes an interactive semaphore if one is free, without waiting.
     */
    public synchronized boolean tryToGetInteractiveSemaphore() {
        if (availableInteractive == 0)
            return false;
        availableInteractive--;
        return true;
    }

    /**
     * Waits until an interactive semaphore is free, then takes it.
     */
    public synchronized void getInteractiveSemaphore() {
        while (availableInteractive == 0) {
            try {
                wait();
            } catch (InterruptedException e) {
                // keep waiting: the caller goes on as if it holds the semaphore
            }
        }
        availableInteractive--;
    }

    public synchronized void dropInteractiveSemaphore() {
        if (availableInteractive < INTERACTIVE_SEMAPHORES) {
            availableInteractive++;
            notify();
        }
    }
}
