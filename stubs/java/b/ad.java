package b;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.*;

// Stand-in for the shrunk okhttp3.ResponseBody: d() is its bytes.
public class ad {
    private final byte[] bytes;

    ad(byte[] bytes) { this.bytes = bytes; }

    public byte[] d() { return bytes; }

    // Lets a Retrofit interface method answer with ad.
    public static class Factory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return type == ad.class ? (Converter<ResponseBody, ad>) body -> new ad(body.bytes()) : null;
        }
    }
}
