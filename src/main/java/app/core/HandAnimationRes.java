package app.core;

public abstract class HandAnimationRes {
    public static int stringA = 2131886085;
    public static int stringB = 2131886580;
    public static int stringC = 2131886583;
}
