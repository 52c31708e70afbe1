/*
 * Single callback from the drawer fragment to its host activity.
 */
package com.alletor.systemuptodateapp.navigation;

/**
 * Implemented by the activity that hosts the navigation drawer; position follows the drawer's items.
 */
public interface DrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}
