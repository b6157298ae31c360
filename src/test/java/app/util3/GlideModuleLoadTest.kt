package app.util3

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.module.GlideModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A Glide module named by its class, as a manifest names it: built through its no-argument constructor and returned. */
@RunWith(RobolectricTestRunner::class)
class GlideModuleLoadTest {
    class NamedModule : GlideModule {
        override fun applyOptions(context: Context, builder: GlideBuilder) = Unit
        override fun registerComponents(context: Context, glide: Glide, registry: Registry) = Unit
    }

    @Test
    fun aModuleClassIsBuiltAndReturned() {
        assertEquals(NamedModule::class.java, (AppUtils.instantiateGlideModule(NamedModule::class.java.name) as Any).javaClass)
    }
}
