package crashes;

/**
 * Dispatches events; each posting thread has its own ThreadState (see ThreadLocalHolder).
 */
public class EventDispatcher {

    /** Per-thread posting state. */
    public static class ThreadState {
    }
}
