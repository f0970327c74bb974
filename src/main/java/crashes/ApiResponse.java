/*
 * Holds the result of a call: the raw response, which the constructor requires to be non-null,
 * plus a typed body on success or a ResponseContent error body on failure. Each factory method
 * sets one of the two and leaves the other null.
 */
package crashes;

public final class ApiResponse<T> {

    public final T body;

    public final ResponseContent errorBody;

    public final RawResponse rawResponse;

    public ApiResponse(RawResponse rawResponse, T body, ResponseContent errorBody) {
        RequireUtil.checkNotNull(rawResponse, "rawResponse == null");
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    public static <T> ApiResponse<T> success(T body, RawResponse rawResponse) {
        return new ApiResponse<>(rawResponse, body, null);
    }

    public static <T> ApiResponse<T> error(ResponseContent body, RawResponse rawResponse) {
        return new ApiResponse<>(rawResponse, null, body);
    }

    public T getBody() {
        return body;
    }
}
