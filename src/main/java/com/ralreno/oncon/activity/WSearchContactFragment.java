/*
 * Inflates the search-contact layout, looks up its no-result text view and its RecyclerView into
 * local variables, and returns the inflated view.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;

public class WSearchContactFragment extends Fragment{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, while passing the container still supplies layout parameters.
        View fragmentView = inflater.inflate(R.layout.fragment_search_contact, container, false);

        TextView tv = (TextView) fragmentView.findViewById(R.id.tv_no_result);

        RecyclerView recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recy);


        return fragmentView;
    }
}
