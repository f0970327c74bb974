/*
 * Cookie policy registered under the name "secure". Handling the attribute always sets the secure
 * flag. A cookie may be sent unless it is secure and its origin is not.
 */
package crashes;

import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.cookie.CookieOrigin;
import cz.msebera.android.httpclient.cookie.SetCookie;
import cz.msebera.android.httpclient.util.Args;

public class SecureCookiePolicy extends CookieHandlerBase implements CookiePolicy {

    @Override
    public void markSecure(SetCookie cookie, String attr) {

        Args.notNull(cookie, "Cookie");

        // The attr value is never read, so any call marks the cookie secure.
        cookie.setSecure(true);
    }

    @Override
    public boolean shouldSend(Cookie req, CookieOrigin origin) {

        Args.notNull(req, "Cookie");
        Args.notNull(origin, "Cookie origin");

        if (req.isSecure()) {
            if (!origin.isSecure()) {
                return false; // don't send secure cookie on insecure origin
            }
        }

        return true;
    }

    @Override
    public String getName() {
        return "secure";
    }

}
