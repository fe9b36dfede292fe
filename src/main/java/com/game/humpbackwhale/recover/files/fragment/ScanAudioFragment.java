package com.game.humpbackwhale.recover.files.fragment;

/**
 * Scan of the audio files under the storage root; everything else is in ScanBaseFragment.
 */
public class ScanAudioFragment extends ScanBaseFragment {

    /**
     * Type and limit go in the arguments, so they survive the fragment being recreated.
     */
    public static ScanAudioFragment newInstance(String scanType, int scanLimit) {
        ScanAudioFragment fragment = new ScanAudioFragment();
        fragment.setArguments(createArgs(scanType, scanLimit));
        return fragment;
    }
}
