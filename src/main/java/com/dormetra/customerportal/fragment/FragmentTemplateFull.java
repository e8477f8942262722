package com.dormetra.customerportal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentTemplateFull#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentTemplateFull extends Fragment {

    public FragmentTemplateFull() {
        // Required empty public constructor
    }

    /**
     * The empty bundle gives getArguments() a bundle instead of null for instances made here.
     */
    public static FragmentTemplateFull newInstance() {
        FragmentTemplateFull fragment = new FragmentTemplateFull();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before restoring, so restored state can go into already created model objects.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            // savedInstanceState is non-null only when the fragment is recreated.
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Views are looked up from the inflated root, because getView() stays null until
        // onCreateView returns.
        initInstances(view, savedInstanceState);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved, so onRestoreInstanceState has nothing to read.
        super.onSaveInstanceState(outState);
    }

    /**
     * Init Instance for initial model
     *
     * @param savedInstanceState savedInstanceState
     */
    private void init(Bundle savedInstanceState) {

    }

    /**
     * Initial UI Instance from this fragment
     *
     * @param rootView           rootView
     * @param savedInstanceState savedInstanceState
     */
    private void initInstances(View rootView, Bundle savedInstanceState) {


    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }


}
