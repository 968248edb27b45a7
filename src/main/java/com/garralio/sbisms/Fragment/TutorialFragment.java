/*
 * Builds the page view in code. newInstance stores the drawable id under the "image" key, and
 * onCreateView reads it back into a new ImageView.
 */
package com.garralio.sbisms.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One tutorial page: a single image, given as a drawable resource in the arguments.
 */
public class TutorialFragment extends Fragment {

    /**
     * The id goes through setArguments because the arguments bundle is kept when the framework
     * re-creates the fragment.
     */
    public static TutorialFragment newInstance(int image) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putInt("image", image);
        fragment.setArguments(args);
        return fragment;
    }

    public TutorialFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        // Expects a fragment made through newInstance, since getArguments is null without
        // arguments.
        imageView.setImageResource(getArguments().getInt("image"));
        return imageView;
    }
}
