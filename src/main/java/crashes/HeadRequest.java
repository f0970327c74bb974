package crashes;

import java.net.URI;

/**
 * Request that always reports HEAD as its HTTP method.
 */
public class HeadRequest extends BaseRequest {


    public HeadRequest(URI uriApi) {
        setURI(uriApi);
    }


    @Override
    public String getMethod() {
        return "HEAD";
    }
}
