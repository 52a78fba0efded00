package com.allafen.mystory.databinding

import android.view.LayoutInflater
import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.allafen.mystory.BR
import com.allafen.mystory.R
import org.junit.Assert.assertEquals
import org.kodein.di.KodeinAware
import org.kodein.di.TT
import org.kodein.di.direct
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy

/**
 * Every layout of the app inflates; each data binding layout that DataBinderMapperImpl maps (by its
 * root tag, default and sw600dp) binds through DataBindingUtil to the binding class it names, with
 * every view found, every variable accepted by setVariable, and its bindings executed.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Suppress("UNCHECKED_CAST")
    private val bindingTags = Class.forName("com.allafen.mystory.DataBinderMapperImpl\$InnerLayoutIdLookup")
        .getDeclaredField("sKeys").apply { isAccessible = true }.get(null) as Map<String, Int>

    @Test
    fun everyDataBindingLayoutIsJoinedToItsBinding() {
        val tags = bindingTags.keys.filter { it.startsWith("layout/") }
        assertEquals(70, tags.size)
        assertEquals(emptyList<String>(), tags.mapNotNull(::bindingFault))
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun everyTabletDataBindingLayoutIsJoinedToItsTabletBinding() {
        val tags = bindingTags.keys.filter { it.startsWith("layout-sw600dp/") }
        assertEquals(4, tags.size)
        assertEquals(emptyList<String>(), tags.mapNotNull(::bindingFault))
    }

    @Test
    fun everyOtherLayoutInflates() {
        val bound = bindingTags.keys.map { it.substringAfter('/').removeSuffix("_0") }.toSet()
        val plain = File("src/main/res/layout").listFiles()!!.filter { it.nameWithoutExtension !in bound }
        val faults = plain.mapNotNull { file ->
            runCatching {
                val id = context.resources.getIdentifier(file.nameWithoutExtension, "layout", context.packageName)
                val merge = file.readText().contains(Regex("^\\s*(<\\?xml[^>]*>\\s*)?(<!--.*?-->\\s*)*<merge", RegexOption.DOT_MATCHES_ALL))
                LayoutInflater.from(context).inflate(id, FrameLayout(context), merge)
            }.exceptionOrNull()?.let { "${file.name}: $it" }
        }
        assertEquals(emptyList<String>(), faults)
    }

    /** Null when the layout of this tag binds as it should, else what is wrong. */
    private fun bindingFault(tag: String): String? = runCatching {
        // DataBinderMapperImpl picks the binding class by the inflated root's tag.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), bindingTags.getValue(tag), FrameLayout(context), false)
        val root = binding.root
        val name = tag.substringAfter('/').removeSuffix("_0").split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) }
        val expected = name + "Binding" + (if (tag.startsWith("layout-sw600dp/")) "Sw600dpImpl" else "Impl")
        if (binding.javaClass.simpleName != expected) return "$tag: bound by ${binding.javaClass.simpleName}"

        val declared = binding.javaClass.superclass
        for (field in declared.declaredFields.filter { Modifier.isPublic(it.modifiers) && !Modifier.isStatic(it.modifiers) }) {
            val view = when (val value = field.get(binding)) {
                is View -> value
                is ViewDataBinding -> value.root
                else -> return "$tag: field ${field.name} is $value"
            }
            if (generateSequence(view) { it.parent as? View }.none { it === root }) return "$tag: ${field.name} is not in the layout"
        }
        for (setter in declared.declaredMethods.filter { Modifier.isAbstract(it.modifiers) && it.name.startsWith("set") }) {
            val variable = setter.name.removePrefix("set").replaceFirstChar(Char::lowercase)
            val id = BR::class.java.getField(variable).getInt(null)
            if (!binding.setVariable(id, sample(setter.parameterTypes.single()))) return "$tag: setVariable refuses $variable"
        }
        binding.executePendingBindings()
        null
    }.getOrElse { "$tag: $it" }

    /**
     * A value of the variable's type: plain values for primitives and strings, empty collections,
     * the application for a context, what the app's Kodein container binds, a do-nothing
     * implementation for other interfaces, and otherwise an instance made with the constructor that
     * takes the fewest arguments, themselves made the same way.
     */
    private fun sample(type: Class<*>, depth: Int = 0): Any? = when {
        type == Boolean::class.javaPrimitiveType || type == java.lang.Boolean::class.java -> true
        type == Int::class.javaPrimitiveType || type == java.lang.Integer::class.java -> 1
        type == Long::class.javaPrimitiveType || type == java.lang.Long::class.java -> 1L
        type == Double::class.javaPrimitiveType || type == java.lang.Double::class.java -> 1.0
        type == String::class.java || type == CharSequence::class.java -> "Text"
        type.isAssignableFrom(Application::class.java) -> RuntimeEnvironment.getApplication()
        type.isAssignableFrom(ArrayList::class.java) -> ArrayList<Any>()
        type.isAssignableFrom(HashMap::class.java) -> HashMap<Any, Any>()
        type.isAssignableFrom(HashSet::class.java) -> HashSet<Any>()
        type.isEnum -> type.enumConstants.first()
        else -> fromContainer(type) ?: when {
            type.isInterface -> Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
                when (method.name) {
                    "equals" -> proxy === args[0]
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null
                }
            }
            depth > 3 || Modifier.isAbstract(type.modifiers) || type.isArray -> null
            else -> type.declaredConstructors.sortedBy { it.parameterCount }.firstNotNullOfOrNull { constructor ->
                runCatching {
                    constructor.isAccessible = true
                    constructor.newInstance(*constructor.parameterTypes.map { sample(it, depth + 1) }.toTypedArray())
                }.getOrNull()
            }
        }
    }

    /** What the app's Kodein container gives for the type, if it binds it. */
    private fun fromContainer(type: Class<*>): Any? =
        runCatching { (RuntimeEnvironment.getApplication() as KodeinAware).direct.Instance(TT(type), null) }.getOrNull()
}
