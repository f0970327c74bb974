package crashes;

/**
 * Store links and the share text used by the share, rate and more-apps buttons. The share text
 * ends with the separator that goes before RATE_LINK.
 */
public final class AppLinks {

    /**
     * Also opened directly by rateApp and appended by shareBody, so it must stay a full store URL.
     */
    public static final String RATE_LINK =
            "https://play.google.com/store/apps/details?id=telnefen.findlostdevice.trackyourphone";

    public static final String MORE_APPS_LINK =
            "https://play.google.com/store/search?q=find%20lost%20device&c=apps";

    public static final String PRIVACY_POLICY_LINK =
            "https://sites.google.com/view/findlostdevice-privacy-policy";

    /**
     * Keep the trailing newline: shareBody appends RATE_LINK directly after this text.
     */
    public static final String SHARE_TEXT =
            "Find your lost phone, share your location by SMS or live and navigate to nearby places with this app:\n";

    private AppLinks() {
    }
}
