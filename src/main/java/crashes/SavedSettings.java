package crashes;

/**
 * Anti-theft (SIM change) settings: the SIM number saved when the feature was set up, the two
 * numbers that get the alert SMS when another SIM is found, and whether the check is on.
 */
public class SavedSettings {

    /**
     * The numbers start as "" rather than null, so a fresh object needs no null checks. sendSms
     * skips a blank alert number.
     */
    public String savedNumber = "";
    public String alertNumber1 = "";
    public String alertNumber2 = "";
    /**
     * The check is off until set.
     */
    public boolean enabled;

    public String getSavedNumber() {
        return savedNumber;
    }

    public void setSavedNumber(String savedNumber) {
        this.savedNumber = savedNumber;
    }

    public String getAlertNumber1() {
        return alertNumber1;
    }

    public void setAlertNumber1(String alertNumber1) {
        this.alertNumber1 = alertNumber1;
    }

    public String getAlertNumber2() {
        return alertNumber2;
    }

    public void setAlertNumber2(String alertNumber2) {
        this.alertNumber2 = alertNumber2;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
