/*
 * Supplies each thread with its own fresh EventDispatcher.ThreadState on that thread's first
 * get().
 */
package crashes;

public class ThreadLocalHolder extends ThreadLocal<EventDispatcher.ThreadState> {

    public final EventDispatcher owner;

    public ThreadLocalHolder(EventDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public EventDispatcher.ThreadState initialValue() {
        return new EventDispatcher.ThreadState();
    }
}
