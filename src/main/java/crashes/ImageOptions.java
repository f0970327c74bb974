package crashes;

/**
 * Options of an {@link ImageRequest}: the drawable shown while no picture can be had.
 */
public class ImageOptions {

    public int placeholderId;

    public ImageOptions placeholder(int resourceId) {
        this.placeholderId = resourceId;
        return this;
    }
}
