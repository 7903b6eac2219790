/*
 * Loads every binding class in a list by name, calls its static inflate through reflection and
 * asserts that each public field of the result is set. Two layouts are then checked in detail: the
 * tab item must keep three views under fixed numeric ids, and the home fragment must bind three
 * distinct card includes directly under its root. A name that does not resolve fails with
 * ClassNotFoundException; a class left out of the list is not checked.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LayoutBindingsTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    /**
     * Names are strings so each class is loaded at run time; each must declare a public inflate
     * taking only a LayoutInflater.
     */
    private val classes = listOf(
        "app.binding.DashboardBinding", "app.binding.DayItemBinding", "app.binding.FoodItemBinding",
        "app.binding.FragmentStatsBinding", "app.binding.InfoDialogBinding", "app.binding.MealItemBinding",
        "app.binding.PhotosBinding", "app.binding.SwatchItemBinding",
        "app.binding.AboutBinding", "app.binding.ActivitySplashBinding", "app.binding.ActivityWxLoginBinding",
        "app.binding.FragmentBinding", "app.binding.PolicyAlternateBinding", "app.binding.PolicyBinding",
        "app.binding.SplashPopupBinding",
        "app.bmi.databinding.ResultActivityBinding", "app.bmi.databinding.ResultFragmentBinding",
        "app.databinding.ActivityAdBinding", "app.databinding.ActivityAudioPlayerBinding",
        "app.databinding.ActivityMainBinding", "app.databinding.DayStatsBinding", "app.databinding.DialogRewardBinding",
        "app.databinding.EntryItemBinding", "app.databinding.FragmentCounterBinding", "app.databinding.GalleryBinding",
        "app.databinding.ItemChoiceBinding", "app.databinding.ItemIconTextBinding",
        "app.databinding.ItemNoviceAwardBinding", "app.databinding.MessageListBinding",
        "app.databinding.NoviceAwardDayBinding", "app.databinding.NoviceAwardDialogBinding",
        "app.databinding.ResultItemBinding", "app.databinding.TaskItemBinding",
        "app.databinding.TreasureBoxItemBinding", "app.databinding.WalletBinding", "app.databinding.WeekItemBinding",
        "app.main.databinding.FragmentHomeBinding", "app.main.databinding.HomeCardBinding",
        "app.res.databinding.GoldenRewardFragmentBinding",
        "binding.DialogRewardAdBinding", "binding.WithdrawalItemBinding", "bindings.WordGameBinding",
        "databinding.ActivityMainBinding", "databinding.DialogRewardCoinBinding", "databinding.FragmentRewardBinding",
        "databinding.FragmentWebPageBinding", "databinding.GridCellBinding", "databinding.ItemTabBinding",
        "databinding.LessonBinding", "databinding.LessonItemBinding", "databinding.RewardCountdownBinding",
        "databinding.RpItemBinding", "databinding.TaskBinding", "databinding.WordHintBinding",
        "wheel.PrizeWheelFragmentBinding",
    )

    @Test
    fun everyLayoutInflatesAndBindsAllItsViews() {
        for (name in classes) {
            val cls = Class.forName(name)
            // The null receiver only works because inflate is static; an instance method would
            // throw here.
            val binding = cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
            // fields lists public fields, including inherited ones; the message names the class
            // and field when one is null.
            for (f in cls.fields) {
                assertNotNull("$name.${f.name}", f.get(binding))
            }
        }
    }

    @Test
    fun tabItemViewsKeepTheIdsTheCodeLooksUp() {
        val root = databinding.ItemTabBinding.inflate(inflater).root
        // These views are looked up by these exact numbers, so the layout must keep them under
        // these ids.
        assertNotNull(root.findViewById<TextView>(2131298669))
        assertNotNull(root.findViewById<ImageView>(2131297285))
        assertNotNull(root.findViewById<ImageView>(2131297284))
    }

    @Test
    fun homeCardsAreBoundThroughTheirIncludes() {
        val binding = app.main.databinding.FragmentHomeBinding.inflate(inflater)
        val cards = listOf(binding.bannerCardView, binding.cardBinding, binding.cardBinding2)
        // Three distinct roots in the set prove each include is bound to its own view and not
        // shared.
        assertEquals(3, cards.map { it.root }.toSet().size)
        // Each card's root must sit directly under the fragment's root.
        cards.forEach { assertEquals(binding.root, (it.root as View).parent) }
    }
}
