package com.ralreno.oncon.activity;

import androidx.fragment.app.Fragment;

/**
 * 空的fragment
 */
public class EmptyFragment extends Fragment {

    public EmptyFragment() {
        // Required empty public constructor
    }


}
