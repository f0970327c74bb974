package crashes;

/**
 * The body of an error response.
 */
public class ResponseContent {
}
