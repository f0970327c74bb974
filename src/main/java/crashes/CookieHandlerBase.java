package crashes;

/**
 * Common base of the cookie attribute rules.
 */
public abstract class CookieHandlerBase {
}
