/*
 * Reads one header element from a character buffer, starting at the cursor. The first name-value
 * pair gives the element's name and value, and each later pair up to the end becomes a parameter.
 * Every parseNameValuePair call moves the shared cursor past its pair and the ';' after it, so
 * calls must run in order on one cursor. Example: "a=1; b" gives element a with value 1 and one
 * parameter b whose value is null.
 */
package crashes;

import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicHeaderElement;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.message.ParserCursor;
import cz.msebera.android.httpclient.message.TokenParser;
import cz.msebera.android.httpclient.util.Args;
import cz.msebera.android.httpclient.util.CharArrayBuffer;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Parses a header element: a name-value pair followed by
 * ';'-separated parameters.
 */
public class NameValueParser {

    /**
     * Shared parser holding only the shared TokenParser, so one instance can serve all callers.
     */
    public final static
    NameValueParser INSTANCE = new NameValueParser();

    /**
     * A name ends at '=' or ';', and a value ends only at ';'.
     */
    public static final BitSet PARAM_DELIMITERS = TokenParser.INIT_BITSET(new int[]{'=', ';'});

    /**
     * Values stop only at ';', so a value may contain '='; for example "x=a=b" yields name x and
     * value a=b.
     */
    public static final BitSet ELEM_DELIMITERS = TokenParser.INIT_BITSET(';');

    public final TokenParser tokenParser;

    public NameValueParser() {
        super();
        this.tokenParser = TokenParser.INSTANCE;
    }

    public HeaderElement parseHeaderElement(final CharArrayBuffer buffer,
                                                   final ParserCursor cursor) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");
        final NameValuePair nvp = parseNameValuePair(buffer, cursor);
        final List<NameValuePair> params = new ArrayList<>();
        // Each call either reaches the end or consumes at least one delimiter, so the loop always
        // terminates.
        while (!cursor.atEnd()) {
            final NameValuePair param = parseNameValuePair(buffer, cursor);
            params.add(param);
        }
        return new BasicHeaderElement(nvp.getName(),
                nvp.getValue(), params.toArray(new NameValuePair[params.size()]));
    }

    public final NameValuePair parseNameValuePair(final CharArrayBuffer buffer,
                                              final ParserCursor cursor) {
        final String name = this.tokenParser.parseToken(buffer, cursor, PARAM_DELIMITERS);
        // A name that runs to the end of the buffer has no value.
        if (cursor.atEnd()) {
            return new BasicNameValuePair(name, null);
        }
        final char valueDelim = buffer.charAt(cursor.getPos());
        cursor.updatePos(cursor.getPos() + 1);
        // When the delimiter was ';', the cursor has already moved past it and the pair carries a
        // null value.
        if (valueDelim != '=') {
            return new BasicNameValuePair(name, null);
        }
        final String value = this.tokenParser.parseToken(buffer, cursor, ELEM_DELIMITERS);
        // Steps over the ';' that ended the value so the next call starts at the following pair.
        if (!cursor.atEnd()) {
            cursor.updatePos(cursor.getPos() + 1);
        }
        return new BasicNameValuePair(name, value);
    }


}
