package d;

import retrofit2.Response;

// Stand-in for the shrunk retrofit2.Response: a() is its body.
public class l<T> {
    private final Response<T> response;

    l(Response<T> response) { this.response = response; }

    /**
     * Only the body is exposed, unlike Retrofit's Response, which also gives code, headers and
     * errorBody.
     */
    public T a() { return response.body(); }
}
