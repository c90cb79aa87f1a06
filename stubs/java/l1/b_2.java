package l1;

/**
 * Stand-in for the ads SDK's interstitial load callback: a() failed, b() loaded.
 */
public interface b_2 {
    void a(d1.k_2 error);
    void b(a_2 ad);
}
