package crashes;

/**
 * A recently used place in the list LocationHelper keeps; places are told apart by placeKey.
 */
public class RecentPlace {

    /**
     * Two places with an equal placeKey count as the same place.
     */
    public String placeKey;
}
