package com.lanvebex.adelemerger.adljavamerger2;

/**
 * Binary semaphore: doTestAndSet waits until the flag is free, then takes it; resetSem frees it.
 */
class ADLMSemaphore {

    /** Guards the refresh of the scroll bars. */
    static final ADLMSemaphore semaphoreUpdateDisplay = new ADLMSemaphore();

    private boolean _taken = false;

    synchronized void doTestAndSet() {
        while (_taken) {
            try {
                wait();
            }
            catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        _taken = true;
    }

    synchronized void resetSem() {
        _taken = false;
        notifyAll();
    }
}
