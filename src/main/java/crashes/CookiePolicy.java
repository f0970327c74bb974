package crashes;

import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.cookie.CookieOrigin;
import cz.msebera.android.httpclient.cookie.SetCookie;

/**
 * One cookie attribute's rule: applies the attribute to a cookie and decides whether a cookie may
 * be sent to an origin.
 */
public interface CookiePolicy {

    /**
     * Applies attr, the attribute's value, to cookie.
     */
    void markSecure(SetCookie cookie, String attr);

    boolean shouldSend(Cookie cookie, CookieOrigin origin);

    /**
     * The attribute this rule handles.
     */
    String getName();
}
