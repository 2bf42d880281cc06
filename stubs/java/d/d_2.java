package d;

// Stand-in for the shrunk retrofit2.Callback.
public interface d_2<T> {
    void a(b_2<T> call, l<T> response);
    void a(b_2<T> call, Throwable t);
}
