/*
 * Defines an HTTP HEAD request: the constructor sets the target URI and getMethod reports HEAD.
 */
package crashes;

import cz.msebera.android.httpclient.client.methods.HttpRequestBase;

import java.net.URI;

public class HeadRequest extends HttpRequestBase {


    public HeadRequest(URI uriApi) {
        setURI(uriApi);
    }


    @Override
    public String getMethod() {
        return "HEAD";
    }
}
