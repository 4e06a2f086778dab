/*
 * Runnable that the session schedules to call retry again after a delay.
 */
package prirono.playback;

class RetryTask implements Runnable {
    final StreamSession session;

    RetryTask (StreamSession session) {
    	this.session = session;
    }
    
    @Override
    public void run() {
        this.session.retry();
    }
}
