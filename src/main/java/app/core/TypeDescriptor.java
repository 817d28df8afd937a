/*
 * Kotlin reflection-style description of a type, adding its simple and qualified names and an
 * instance test.
 */
package app.core;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KDeclarationContainer;

public interface TypeDescriptor extends KAnnotatedElement, KDeclarationContainer, KClassifier {
    String getSimpleName();

    String getQualifiedName();

    boolean isInstance(Object value);

    /**
     * Redeclaring hashCode does not force implementers to write one, because Object already
     * supplies it.
     */
    @Override
    int hashCode();
}
