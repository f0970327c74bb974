package crashes;

import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.CharArrayBuffer;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Parses a header element: a name-value pair followed by
 * ';'-separated parameters.
 */
public class NameValueParser {

    public final static
    NameValueParser INSTANCE = new NameValueParser();

    /**
     * 61 and 59 are the char codes of '=' and ';'. A name ends at either one, and a value ends
     * only at ';'.
     */
    public static final BitSet PARAM_DELIMITERS = TokenScanner.bitSetOf(new int[]{61, 59});

    public static final BitSet ELEM_DELIMITERS = TokenScanner.bitSetOf(59);

    public final TokenScanner tokenParser;

    public NameValueParser() {
        super();
        this.tokenParser = TokenScanner.INSTANCE;
    }

    /**
     * The first pair becomes the element's name and value, and every later pair becomes a
     * parameter. Example: "a=1;b=2" gives name a, value 1 and one parameter b=2.
     */
    public ParsedHeaderElement parseHeaderElement(final CharArrayBuffer buffer,
                                                   final ParseCursor cursor) {
        Checks.notNull((Object) buffer, "Char array buffer");
        Checks.notNull(cursor, "Parser cursor");
        final NameValueEntry nvp = parseNameValuePair(buffer, cursor);
        final List params = new ArrayList();
        while (!cursor.atEnd()) {
            final NameValueEntry param = parseNameValuePair(buffer, cursor);
            params.add(param);
        }
        return new BasicParsedHeaderElement(nvp.getName(),
                nvp.getValue(), (NameValueEntry[]) params.toArray(new NameValueEntry[params.size()]));
    }

    /**
     * Consumes one pair and its trailing delimiter. A name followed by ';' or by the end of input
     * gets a null value.
     */
    public final NameValueEntry parseNameValuePair(final CharArrayBuffer buffer,
                                              final ParseCursor cursor) {
        final String name = this.tokenParser.parseToken(buffer, cursor, PARAM_DELIMITERS);
        if (cursor.atEnd()) {
            return new BasicNameValuePair(name, null);
        }
        final char valueDelim = buffer.charAt(cursor.getPos());
        cursor.updatePos(cursor.getPos() + 1);
        if (valueDelim != '=') {
            return new BasicNameValuePair(name, null);
        }
        // The ';' after the value is consumed, so the next call starts at the next parameter.
        final String value = this.tokenParser.parseToken(buffer, cursor, ELEM_DELIMITERS);
        if (!cursor.atEnd()) {
            cursor.updatePos(cursor.getPos() + 1);
        }
        return new BasicNameValuePair(name, value);
    }


}
