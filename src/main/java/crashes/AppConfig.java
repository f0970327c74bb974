package crashes;

/**
 * Ad switches read from the database node "LostDevice_AdClass" by AdConfigListener. All are off
 * until the node says otherwise, so no ad is requested before the config arrives.
 */
public class AppConfig {

    /**
     * The one shared instance; update copies into it rather than replacing it, so references held
     * elsewhere stay current.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    public boolean adsEnabled;
    public boolean admobEnabled;
    public boolean admobBanner;
    public boolean admobInterstitial;
    public boolean randomInterstitial;
    public boolean interstitialRandomized;
    public boolean randomAds;
    public boolean randomGate;
    public boolean limitAds;
    public boolean layout3Interstitial;
    public boolean layout4Interstitial;
    public boolean ringAdsEnabled;
    public boolean theftAdsEnabled;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Takes every switch from the given config, so all holders of the one instance see them.
     */
    public void update(AppConfig from) throws IllegalAccessException {
        // getFields lists public fields only, so the private INSTANCE is skipped; a new switch
        // must be public to be copied.
        for (java.lang.reflect.Field field : AppConfig.class.getFields()) {
            field.set(this, field.get(from));
        }
    }
}
