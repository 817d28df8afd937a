package app.core;

public abstract class ResultState {
}
