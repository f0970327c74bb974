package crashes;

import cz.msebera.android.httpclient.util.CharArrayBuffer;

/**
 * Generic interface for header element value parsers.
 */
public interface HeaderElementsParser {

    /**
     * Creates {@link ParsedHeaderElement} instance from the content.
     *
     * @param buffer a buffer holding the element to be parsed
     * @param cursor the cursor to be used for parsing
     * @return complex header element
     */
    public ParsedHeaderElement parseHeaderElement(CharArrayBuffer buffer, ParseCursor cursor);

    /**
     * Creates {@link ParsedHeaderElement}s from the content.
     *
     * @param buffer a buffer holding the elements to be parsed
     * @param cursor the cursor to be used for parsing
     * @return an array of header elements
     */
    public ParsedHeaderElement[] parseElements(CharArrayBuffer buffer, ParseCursor cursor);

}
