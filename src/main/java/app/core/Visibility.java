package app.core;

public interface Visibility {
    void show();
    boolean isShown();
}
