package crashes;

/**
 * Turns a window's top inset into the top inset its content should use.
 */
public interface InsetsProvider {

    /**
     * Takes the window's top inset and returns the one the content should apply. The two may
     * differ.
     */
    int adjustTop(int top);
}
