package crashes;

/**
 * Ring phone settings: the SMS command that rings the phone and whether it is switched on.
 * Stored as JSON by LocationHelper.
 */
public class PhoneSettings extends CommandSettings {
}
