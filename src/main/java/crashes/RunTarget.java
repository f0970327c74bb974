package crashes;

/**
 * Work that a DelegatingRunnable runs later.
 */
public interface RunTarget {

    /**
     * The deferred work itself; it takes no input and returns nothing.
     */
    void runDeferred();
}
