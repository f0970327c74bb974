package crashes;

import android.content.Context;
import android.widget.ImageView;

/**
 * One picture to show in a view. The picture is a web address (the Google profile photo) and there
 * is no network here, so it can never be had: the view shows the placeholder of the options.
 *
 * @param <T> the kind of picture, kept for the callers' type
 */
public class ImageRequest<T> {

    public final Context context;
    public final String url;
    public ImageOptions options = new ImageOptions();

    public ImageRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public ImageRequest<T> apply(ImageOptions options) {
        this.options = options;
        return this;
    }

    public void into(ImageView view) {
        if (options.placeholderId != 0) {
            view.setImageResource(options.placeholderId);
        }
    }
}
