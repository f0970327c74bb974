package crashes;

/**
 * Phone location settings: the SMS command answered with the phone's location and whether it is switched on;
 * also the shape of the ring and details settings.
 * Stored as JSON by LocationHelper.
 */
public class CommandSettings {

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
        // Same as isEnabled; the command text plays no part in the security level, even when empty
        // or null.
        return enabled;
    }
}
