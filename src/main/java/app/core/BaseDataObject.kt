package app.core

/**
 * BaseDataObject — промежуточная общая точка для моделей с id.
 */
abstract class BaseDataObject : BaseModel(), Identifiable {
    /**
     * Возвращает копию объекта.
     */
    abstract fun copy(): BaseDataObject
}
