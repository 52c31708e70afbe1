/*
 * Builds the drawer's white ListView from R.array.drawer_items and forwards each tap position to
 * the host activity. The host must implement DrawerCallbacks, because onAttach casts the context
 * to it. setup must run before closeDrawer, since it stores the DrawerLayout and the fragment's
 * container view that opening and closing act on. Only isDrawerOpen tolerates a missing layout.
 */
package com.alletor.systemuptodateapp.navigation;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alletor.systemuptodateapp.R;

/**
 * The drawer's list of screens. A tap hands its position to the hosting activity's DrawerCallbacks.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Set in onAttach; a host that does not implement DrawerCallbacks makes that cast throw
     * ClassCastException.
     */
    private DrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallbacks = (DrawerCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code rather than inflated; the list is the fragment's whole view.
        ListView drawerList = new ListView(getActivity());
        drawerList.setBackgroundColor(Color.WHITE);
        drawerList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        drawerList.setOnItemClickListener(this);
        return drawerList;
    }

    /**
     * Joins the fragment to the drawer layout and lets the toolbar's navigation button open it.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The view found by fragmentId is the one the DrawerLayout opens and closes.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(mFragmentContainerView);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is the index into R.array.drawer_items, which MainActivity's switch depends
        // on.
        mCallbacks.onNavigationDrawerItemSelected(position);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }
}
