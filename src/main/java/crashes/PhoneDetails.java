package crashes;

/**
 * Stolen phone details settings: the SMS command answered with the phone's details and whether it is switched on.
 * Stored as JSON by LocationHelper.
 */
public class PhoneDetails {

    public String command;
    public boolean enabled;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Whether this feature counts towards the security level: it is switched on.
     */
    public boolean isActive() {
        return enabled;
    }
}
