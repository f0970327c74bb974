package crashes;

import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.message.ParserCursor;
import cz.msebera.android.httpclient.util.CharArrayBuffer;

/**
 * Generic interface for header element value parsers.
 */
public interface HeaderElementsParser {

    /**
     * Creates {@link HeaderElement} instance from the content.
     *
     * @param buffer a buffer holding the element to be parsed
     * @param cursor the cursor to be used for parsing
     * @return complex header element
     */
    public HeaderElement parseHeaderElement(CharArrayBuffer buffer, ParserCursor cursor);

    /**
     * Creates {@link HeaderElement}s from the content.
     *
     * @param buffer a buffer holding the elements to be parsed
     * @param cursor the cursor to be used for parsing
     * @return an array of header elements
     */
    public HeaderElement[] parseElements(CharArrayBuffer buffer, ParserCursor cursor);

}
