/*
 * Pages through a list of image fragments handed in by update, which replaces the list and
 * refreshes the pager; until then the count is 0. removeItem drops a page from that same list.
 * getItemPosition gives each fragment's index in the current list, or POSITION_NONE once it is
 * gone. After notifyDataSetChanged the pager therefore moves the remaining pages and destroys the
 * removed one.
 */
package mark.rob.night.camera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import mark.rob.night.camera.fragment.Mark_Rob_ImageFragment;

public class Mark_Rob_ImagePagerAdapter extends FragmentPagerAdapter {

    private List<Mark_Rob_ImageFragment> mImageFragmentList;

    public Mark_Rob_ImagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void update(List<Mark_Rob_ImageFragment> imageFragmentList) {
        // A null list is ignored and the pages stay as they were.
        if (imageFragmentList != null) {
            mImageFragmentList = imageFragmentList;
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position){
        if(mImageFragmentList!=null){
            // The list given to update is changed in place, so the caller's list loses the page
            // too.
            mImageFragmentList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mImageFragmentList != null ? mImageFragmentList.get(position) : null;
    }

    @Override
    public int getCount() {
        return mImageFragmentList != null ? mImageFragmentList.size() : 0;
    }

    /**
     * A fragment is found by its own id rather than its position, so after a removal each page
     * moves to its new position and the removed one is dropped.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mImageFragmentList.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // indexOf compares by equals, so a fragment is found again at its new index after earlier
        // pages are removed.
        int position = mImageFragmentList != null ? mImageFragmentList.indexOf(object) : -1;
        return position >= 0 ? position : POSITION_NONE;
    }
}
