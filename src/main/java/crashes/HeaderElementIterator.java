/*
 * Iterator over header elements that adds a typed nextElement() returning HeaderElement.
 */
package crashes;

import cz.msebera.android.httpclient.HeaderElement;

import java.util.Iterator;

public interface HeaderElementIterator extends Iterator<Object> {

    @Override
    boolean hasNext();

    HeaderElement nextElement();

}
