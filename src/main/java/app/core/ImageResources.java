package app.core;

public abstract class ImageResources {
    public static int iconRes = R.drawable.ic_error;
}
