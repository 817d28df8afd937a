package app.core;

public abstract class AppIconResources {
    public static int drawableA = 2131231138;
    public static int drawableB = 2131231201;
    public static int drawableC = 2131231202;
    public static int drawableD = 2131231203;
    public static int drawableE = 2131231204;
    public static int drawableF = 2131231205;
    public static int drawableG = 2131231206;
    public static int drawableH = 2131231208;
    public static int drawableI = 2131231209;
}
