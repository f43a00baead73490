package app.com.locumotive

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.MethodRef

/**
 * Robolectric's runner, but the calendar stand-in (package sun.bob.mcalendarview, as the app
 * imports it) is loaded inside the sandbox: Robolectric leaves every "sun." class to the system
 * class loader, where Android's classes are not.
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration {
        val base = super.createClassLoaderConfig(method)
        @Suppress("UNCHECKED_CAST")
        fun <T> field(name: String): T = InstrumentationConfiguration::class.java.getDeclaredField(name)
            .apply { isAccessible = true }.get(base) as T
        return object : InstrumentationConfiguration(
            field("classNameTranslations"), field<Collection<MethodRef>>("interceptedMethods"),
            field("instrumentedPackages"), field("instrumentedClasses"), field("classesToNotAcquire"),
            field("packagesToNotAcquire"), field("classesToNotInstrument"), field("packagesToNotInstrument"),
            field("classesToNotInstrumentRegex")
        ) {
            override fun shouldAcquire(name: String) =
                name.startsWith("sun.bob.mcalendarview.") || super.shouldAcquire(name)
        }
    }
}
