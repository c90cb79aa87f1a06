package d1;

/**
 * Stand-in for the ads SDK's ad request; its builder a_2 makes one with c().
 */
public class e_2 {

    public static class a_2 {
        public e_2 c() {
            return new e_2();
        }
    }
}
