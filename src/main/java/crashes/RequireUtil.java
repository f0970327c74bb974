package crashes;

/**
 * Argument checks.
 */
public final class RequireUtil {

    /**
     * Only static checks, so it is never instantiated.
     */
    private RequireUtil() {
    }

    /** Returns object, or throws NullPointerException with the message when it is null. */
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
