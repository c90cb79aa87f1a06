package d1;

/**
 * Stand-in for the ads SDK's full-screen callback: a() dismissed, b() failed to show, d() shown.
 */
public interface j_2 {
    void a();
    void b(a_2 error);
    void d();
}
