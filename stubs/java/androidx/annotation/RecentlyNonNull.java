// Stand-in for the androidx annotation of that name, which no served jar holds.
package androidx.annotation;

public @interface RecentlyNonNull {}
