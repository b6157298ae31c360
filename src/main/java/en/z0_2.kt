package en

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * kotlinx-coroutines' MutableStateFlow under its shrunk name, as the template editor's Java text step
 * reads it (EditorLambda2 kind 13, over TemplateEditorManager's effects state): getValue() is the
 * current value and h(expect, update) is compareAndSet. Each call is handed to the flow itself.
 */
class z0_2<T>(@JvmField val flow: MutableStateFlow<T>) {

    fun getValue(): T = flow.value

    fun h(expect: T, update: T): Boolean = flow.compareAndSet(expect, update)
}
