package crashes;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Plain image loader under the name the screen calls (Glide is not in the build):
 * {@code ImageLoader.with(context).load(url)} gives an {@link ImageRequest} to show in a view.
 */
public class ImageLoader {

    public final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageRequest<Drawable> load(String url) {
        return new ImageRequest<>(context, url);
    }
}
