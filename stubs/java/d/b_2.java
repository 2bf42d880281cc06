package d;

import java.lang.annotation.Annotation;
import java.lang.reflect.*;
import java.util.concurrent.Executor;

import retrofit2.*;

// Stand-in for the shrunk retrofit2.Call: a(callback) enqueues it, answering on the callback executor.
public class b_2<T> {
    private final Call<T> call;
    private final Executor executor;

    b_2(Call<T> call, Executor executor) { this.call = call; this.executor = executor; }

    /**
     * Only enqueueing is offered, unlike Retrofit's Call, which can also execute, cancel and
     * clone.
     */
    public void a(d_2<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override public void onResponse(Call<T> c, Response<T> r) { executor.execute(() -> callback.a(b_2.this, new l<>(r))); }
            @Override public void onFailure(Call<T> c, Throwable t) { executor.execute(() -> callback.a(b_2.this, t)); }
        });
    }

    // Lets a Retrofit interface method return b_2<T>.
    public static class Factory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != b_2.class) return null;
            Type type = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, b_2<Object>>() {
                @Override public Type responseType() { return type; }
                @Override public b_2<Object> adapt(Call<Object> call) { return new b_2<>(call, retrofit.callbackExecutor()); }
            };
        }
    }
}
