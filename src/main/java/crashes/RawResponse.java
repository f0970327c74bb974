package crashes;

/**
 * The raw HTTP response an ApiResponse wraps.
 */
public class RawResponse {
}
