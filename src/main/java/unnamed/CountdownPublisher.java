package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * The seconds left before the next episode starts, published to whoever shows the countdown.
 */
public final class CountdownPublisher extends MutableLiveData<CountdownPublisher.Remaining> {

    private static CountdownPublisher instance;

    public static synchronized CountdownPublisher getInstance() {
        if (instance == null) {
            instance = new CountdownPublisher();
        }
        return instance;
    }

    /**
     * One countdown value; seconds is kept as text, as the player reports it.
     */
    public static final class Remaining {
        public final String seconds;

        public Remaining(String seconds) {
            this.seconds = seconds;
        }
    }
}
