/*
 * Gives FrameListActivity's pager one FrameListFragment per entry of the static frameCategories
 * list. The page count and each page's category are read from that list on every call, so it has
 * to be filled before the pager asks.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ralvilia.frameandcollage.Activity.FrameListActivity;

import app.frame.FrameListFragment;

/** One FrameListFragment per frame category of FrameListActivity. */
public class FramePagerAdapter extends FragmentStateAdapter {

    public FramePagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Each page gets the category at its position in the static list.
        return FrameListFragment.newInstance(FrameListActivity.frameCategories.get(position));
    }

    @Override
    public int getItemCount() {
        return FrameListActivity.frameCategories.size();
    }
}
