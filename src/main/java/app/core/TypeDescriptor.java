package app.core;

public interface TypeDescriptor extends KAnnotatedElement, KDeclarationContainer, KClassifier {
    String getSimpleName();

    String getQualifiedName();

    boolean isInstance(Object value);

    @Override
    int hashCode();
}
