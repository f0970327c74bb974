package crashes;

/**
 * Stolen phone details settings: the SMS command answered with the phone's details and whether it is switched on.
 * Stored as JSON by LocationHelper.
 */
public class PhoneDetails extends CommandSettings {
}
