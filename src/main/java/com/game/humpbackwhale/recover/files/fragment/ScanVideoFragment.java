package com.game.humpbackwhale.recover.files.fragment;

/**
 * Scan of the video files under the storage root; everything else is in ScanBaseFragment.
 */
public class ScanVideoFragment extends ScanBaseFragment {

    /**
     * Type and limit are kept in the arguments, which survive recreation.
     */
    public static ScanVideoFragment newInstance(String scanType, int scanLimit) {
        ScanVideoFragment fragment = new ScanVideoFragment();
        fragment.setArguments(createArgs(scanType, scanLimit));
        return fragment;
    }
}
