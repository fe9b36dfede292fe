package com.game.humpbackwhale.recover.files.fragment;

/**
 * Scan of the photo files under the storage root; everything else is in ScanBaseFragment.
 */
public class ScanPhotoFragment extends ScanBaseFragment {

    /**
     * Type and limit travel as arguments, so a recreated fragment keeps them.
     */
    public static ScanPhotoFragment newInstance(String scanType, int scanLimit) {
        ScanPhotoFragment fragment = new ScanPhotoFragment();
        fragment.setArguments(createArgs(scanType, scanLimit));
        return fragment;
    }
}
