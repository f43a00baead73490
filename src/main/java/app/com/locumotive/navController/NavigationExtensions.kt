package app.com.locumotive.navController

import android.content.Intent
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Bottom navigation with one back stack per tab: one NavHostFragment per graph in the container
 * (tagged by the graph id, which is also the menu item id). The selected item's host is attached
 * and is the primary navigation fragment, so it gets the back presses; the others are detached
 * (their back stacks kept, their views gone), so only the shown tab's screen observes the shared
 * view models. Reselecting an item pops its graph to the start. Returns the shown graph's
 * NavController.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent
): LiveData<NavController> {
    val selectedNavController = MutableLiveData<NavController>()
    val hosts = HashMap<Int, NavHostFragment>()

    navGraphIds.forEach { navGraphId ->
        val tag = "bottomNavigation#$navGraphId"
        val host = fragmentManager.findFragmentByTag(tag) as NavHostFragment?
            ?: NavHostFragment.create(navGraphId).also {
                fragmentManager.beginTransaction().add(containerId, it, tag).commitNow()
            }
        val graphId = host.navController.graph.id
        hosts[graphId] = host
        val transaction = fragmentManager.beginTransaction()
        if (graphId == selectedItemId) {
            transaction.attach(host).setPrimaryNavigationFragment(host)
            selectedNavController.value = host.navController
        } else {
            transaction.detach(host)
        }
        transaction.commitNow()
    }
    if (selectedNavController.value == null) {
        hosts[selectedItemId]?.let { selectedNavController.value = it.navController }
    }

    setOnNavigationItemSelectedListener { item ->
        val selected = hosts[item.itemId] ?: return@setOnNavigationItemSelectedListener false
        val transaction = fragmentManager.beginTransaction()
        hosts.values.forEach { if (it != selected) transaction.detach(it) }
        transaction.attach(selected).setPrimaryNavigationFragment(selected).commitNow()
        selectedNavController.value = selected.navController
        true
    }
    setOnNavigationItemReselectedListener { item ->
        hosts[item.itemId]?.navController?.let { it.popBackStack(it.graph.startDestination, false) }
    }
    hosts[selectedItemId]?.navController?.handleDeepLink(intent)
    return selectedNavController
}
