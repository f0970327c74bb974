package crashes;

/**
 * Holds the callback that IndexedRunnable reports to.
 */
public interface CallbackHost {

    /** Receives the index of the item a runnable was made for. */
    interface Callback {
        /**
         * Receives an item index only; the item itself is not passed.
         */
        void deliver(int index);
    }
}
