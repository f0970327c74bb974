package crashes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.squareup.okhttp.internal.framed.ErrorCode;
import com.squareup.okhttp.internal.framed.Header;
import com.squareup.okhttp.internal.framed.PushObserver;

import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.cookie.CookieOrigin;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;
import cz.msebera.android.httpclient.message.ParserCursor;
import cz.msebera.android.httpclient.util.CharArrayBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okio.BufferedSource;

import org.junit.Test;

/** The crashes package's HTTP and stream pieces, without Android. */
public class LibraryPiecesTest {

    /**
     * The cursor spans the whole string, so the parser sees all of it.
     */
    private static HeaderElement parse(String s) {
        CharArrayBuffer buffer = new CharArrayBuffer(s.length());
        buffer.append(s);
        return NameValueParser.INSTANCE.parseHeaderElement(buffer, new ParserCursor(0, s.length()));
    }

    @Test
    public void headerElementTakesFirstPairAsNameAndValueAndTheRestAsParameters() {
        // The first pair gives the element's name and value. Each later pair after ';' becomes a
        // parameter.
        HeaderElement e = parse("a=1;b=2");
        assertEquals("a", e.getName());
        assertEquals("1", e.getValue());
        assertEquals(1, e.getParameterCount());
        assertEquals("b", e.getParameter(0).getName());
        assertEquals("2", e.getParameter(0).getValue());
    }

    @Test
    public void headerNameFollowedBySemicolonOrEndHasNoValue() {
        // A name with no '=' gets a null value, not an empty one, for the element and for
        // parameters alike.
        HeaderElement e = parse("a;b");
        assertEquals("a", e.getName());
        assertNull(e.getValue());
        assertEquals("b", e.getParameter(0).getName());
        assertNull(e.getParameter(0).getValue());
    }

    @Test
    public void trailingSemicolonAddsNoParameter() {
        // The empty part after a trailing ';' is not counted as a parameter.
        HeaderElement e = parse("a=1;");
        assertEquals("1", e.getValue());
        assertEquals(0, e.getParameterCount());
    }

    @Test
    public void markSecureMarksTheCookieSecure() {
        BasicClientCookie cookie = new BasicClientCookie("id", "1");
        // Only the secure flag is checked here, not the string argument.
        new SecureCookiePolicy().markSecure(cookie, "ignored");
        assertTrue(cookie.isSecure());
    }

    @Test
    public void secureCookieIsNotSentToInsecureOriginButPlainCookieIs() {
        // A plain origin, port 80, not secure.
        CookieOrigin insecure = new CookieOrigin("example.com", 80, "/", false);
        BasicClientCookie cookie = new BasicClientCookie("id", "1");
        SecureCookiePolicy policy = new SecureCookiePolicy();
        // A plain cookie goes to it; once marked secure, the same cookie is withheld.
        assertTrue(policy.shouldSend(cookie, insecure));
        cookie.setSecure(true);
        assertFalse(policy.shouldSend(cookie, insecure));
    }

    @Test
    public void sourceInputStreamReadsAvailableBytesAndFailsWhenClosed() throws IOException {
        byte[] data = {1, (byte) 0xFF, 3};
        boolean[] served = {false};
        // This source gives all three bytes on its first read and reports end of stream (-1) on
        // every read after that.
        Source source = (sink, byteCount) -> {
            if (served[0]) {
                return -1;
            }
            served[0] = true;
            sink.write(data, 0, data.length);
            return data.length;
        };
        SourceInputStream in = new SourceInputStream(new BufferedSourceImpl(source));
        assertEquals(1, in.read());
        // After one byte is read, the other two are still buffered.
        assertEquals(2, in.available());
        // 0xFF reads as 255, not -1, so a data byte is never confused with end of stream.
        assertEquals(255, in.read());
        byte[] out = new byte[8];
        // Asking for 8 bytes returns only the 1 left; a read may return fewer bytes than asked.
        assertEquals(1, in.read(out, 0, 8));
        assertEquals(3, out[0]);
        assertEquals(-1, in.read());
        in.close();
        // Reading after close throws "closed" instead of returning -1.
        try {
            in.read();
            fail();
        } catch (IOException expected) {
            assertEquals("closed", expected.getMessage());
        }
    }

    private static StreamConnection connection(PushObserver listener, List<String> resets) {
        // Each reset is recorded as "id code". Stream 7 starts out pending, so the tests can see
        // whether it was removed.
        StreamConnection c = new StreamConnection(listener, (id, code) -> resets.add(id + " " + code));
        c.pendingRequests.put(7, "request");
        return c;
    }

    @Test
    public void cancelledStreamIsResetAndRemoved() {
        List<String> resets = new ArrayList<>();
        StreamConnection c = connection(PushObserver.CANCEL, resets);
        // An observer that cancels makes the task reset stream 7 with CANCEL and drop it from the
        // pending map.
        new CancelStreamTask(c, "push %s", new Object[]{7}, 7, Collections.emptyList(), false).run();
        assertEquals(Collections.singletonList("7 " + ErrorCode.CANCEL), resets);
        assertTrue(c.pendingRequests.isEmpty());
    }

    @Test
    public void finishedStreamIsRemovedWithoutReset() {
        List<String> resets = new ArrayList<>();
        StreamConnection c = connection(new PushObserver() {
            @Override public boolean onRequest(int id, List<Header> headers) { return false; }
            @Override public boolean onHeaders(int id, List<Header> headers, boolean last) { return false; }
            @Override public boolean onData(int id, BufferedSource source, int count, boolean last) { return false; }
            @Override public void onReset(int id, ErrorCode code) { }
        }, resets);
        // With the final flag true and an observer that declines everything, the stream is dropped
        // and no reset is sent.
        new CancelStreamTask(c, "push %s", new Object[]{7}, 7, Collections.emptyList(), true).run();
        assertTrue(resets.isEmpty());
        assertTrue(c.pendingRequests.isEmpty());
    }

    @Test
    public void apiResponseSuccessAndErrorFillOneSide() {
        RawResponse raw = new RawResponse();
        // Success fills only the body, error only errorBody. Both keep the given raw response
        // itself, not a copy.
        ApiResponse<String> ok = ApiResponse.success("body", raw);
        assertEquals("body", ok.getBody());
        assertNull(ok.errorBody);
        assertSame(raw, ok.rawResponse);
        ResponseContent content = new ResponseContent();
        ApiResponse<String> error = ApiResponse.error(content, raw);
        assertNull(error.getBody());
        assertSame(content, error.errorBody);
    }

    @Test
    public void apiResponseWithoutRawResponseThrows() {
        try {
            // A null raw response is refused at once with the message "rawResponse == null".
            ApiResponse.success("body", null);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("rawResponse == null", expected.getMessage());
        }
    }
}
