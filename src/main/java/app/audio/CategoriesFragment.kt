/*
 * Shows an audio library grid in one of two modes, chosen by the fragment arguments. With no
 * category argument, it lists library items of the given category type in a two-column
 * LibraryAdapter grid. With a category, it lists that category's content in a two-column
 * MultiTypeAdapter grid. In both modes onViewCreated sets the adapter, layout and spacing, stores
 * a load coroutine from the view model's scope as loadJob, and observes the view model's items on
 * the view lifecycle through a callback built with the adapter.
 */
package app.audio

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import app.audio.encode.CallbackAdapter
import viewbinding.viewBinding
import app.effects7.ImageLoading
import app.parcel.route.AspectRequest
import app.parcel.route.TagType
import com.fenriro.sdk.garnerex.databinding.FragmentGarneRexV2CategoriesBinding
import com.circliva.circliva.R
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

/**
 * The fragment implementation for displaying audio library items (categories, playlists, etc.)
 */
class CategoriesFragment : Fragment(R.layout.fragment_audio_browser_v2_categories) {

    val binding: FragmentGarneRexV2CategoriesBinding by viewBinding(FragmentGarneRexV2CategoriesBinding::bind)
    /**
     * LazyThreadSafetyMode.NONE means no locking, so this value should be read from one thread
     * only.
     */
    val viewModelLazy = lazy(
        LazyThreadSafetyMode.NONE,
        ProviderLambda(3, this, ComponentGetter(this, 2))
    )
    /**
     * SYNCHRONIZED guards the first creation with a lock. The value is passed to LibraryAdapter as
     * ImageLoading.
     */
    val audioPlayer by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ProviderLambda(4, this, FragmentArgumentSupplier(this, 0))
    )
    /**
     * category and categoryType come from FragmentArgumentSupplier selectors 1 and 2 and are cast
     * where they are used.
     */
    val category by lazy(LazyThreadSafetyMode.NONE, FragmentArgumentSupplier(this, 1))
    val categoryType by lazy(LazyThreadSafetyMode.NONE, FragmentArgumentSupplier(this, 2))

    val viewModel: GarneRexViewModel
        get() = viewModelLazy.value as GarneRexViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d("ABV2", "Categories: onViewCreated")
        // A null category selects type mode, and categoryType must then be a TagType or the cast
        // throws.
        val category = category as AspectRequest?
        if (category == null) {
            val categoryType = categoryType as TagType
            Log.d("ABV2", "Categories: init with type = $categoryType")
            val adapter = LibraryAdapter(
                audioPlayer as ImageLoading,
                CallbackAdapter(this, 11)
            )
            binding.recyclerView.apply {
                setAdapter(adapter)
                setLayoutManager(GridLayoutManager(requireContext(), 2))
                addItemDecoration(
                    SpacingItemDecoration2(
                        getResources().getDimensionPixelSize(R.dimen.zalvaza_playlist_side_margin),
                        0
                    )
                )
            }
            val viewModel = viewModel
            // Only ordinals 0 and 3 start a load, with LoadLibraryBlock modes 0 and 1. Other types
            // leave loadJob unchanged, so the grid shows whatever items the view model already
            // holds.
            when (categoryType.ordinal) {
                0 -> viewModel.loadJob =
                    viewModel.viewModelScope.launch(block = LoadLibraryBlock(0, viewModel, null))
                3 -> viewModel.loadJob =
                    viewModel.viewModelScope.launch(block = LoadLibraryBlock(1, viewModel, null))
            }
            // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
            this.viewModel.items.observe(
                viewLifecycleOwner,
                androidx.lifecycle.LambdaObserver(
                    3,
                    androidx.lifecycle.SwitchedCallback(9, adapter, this)
                )
            )
        } else {
            Log.d("ABV2", "Categories: init with category = $category")
            val adapter = MultiTypeAdapter(androidx.lifecycle.SwitchedCallback(7, this, category))
            binding.recyclerView.apply {
                setAdapter(adapter)
                setLayoutManager(GridLayoutManager(requireContext(), 2))
                addItemDecoration(
                    SpacingItemDecoration(
                        getResources().getDimensionPixelSize(R.dimen.zalvaza_category_outer_margin),
                        getResources().getDimensionPixelSize(R.dimen.zalvaza_category_inner_margin)
                    )
                )
            }
            val viewModel = viewModel
            val id = category.id
            // Loads the content of the category's id through LoadCategoryBlock mode 0.
            viewModel.loadJob =
                viewModel.viewModelScope.launch(block = LoadCategoryBlock(viewModel, id, null, 0))
            this.viewModel.items.observe(
                viewLifecycleOwner,
                androidx.lifecycle.LambdaObserver(
                    3,
                    androidx.lifecycle.SwitchedCallback(8, adapter, this)
                )
            )
        }
    }

    // The companion as the argument suppliers read it from Java (FragmentArgumentSupplier: `AppHelper companion =
    // CategoriesFragment.Companion`), an AppHelper.
    companion object : app.export.AppHelper()
}
