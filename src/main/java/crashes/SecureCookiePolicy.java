package crashes;

public class SecureCookiePolicy extends CookieHandlerBase implements CookiePolicy {

    @Override
    public void markSecure(MutableCookie cookie, String attr) {

        // The attr value is ignored; any call marks the cookie secure.
        ArgumentCheck.notNull(cookie, "Cookie");

        cookie.setSecure(true);
    }

    @Override
    public boolean shouldSend(CookieRequest req, CookieOrigin origin) {

        ArgumentCheck.notNull(req, "Cookie");
        ArgumentCheck.notNull(origin, "Cookie origin");

        // Only cookies flagged secure are restricted; a non-secure request is always sent,
        // whatever the origin.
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
