package d1;

/**
 * Stand-in for the ads SDK's load error.
 */
public class k_2 extends a_2 {
    public k_2(int code, String domain, String message) {
        super(code, domain, message);
    }
}
