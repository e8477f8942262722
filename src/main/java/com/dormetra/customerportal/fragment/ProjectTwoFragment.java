/*
 * Shows a screen of two cards, and each card opens a fixed web page in whatever app handles
 * ACTION_VIEW for that link. newInstance attaches an empty argument bundle, and onCreateView
 * inflates the layout and wires both click listeners; the fragment keeps no state beyond its
 * views.
 */
package com.dormetra.customerportal.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.R;

public class ProjectTwoFragment extends Fragment {

    private String TAG = "ProfileFragment";

    /**
     * Factory used in place of the constructor; the bundle is empty, so the fragment reads no
     * arguments.
     */
    public static ProjectTwoFragment newInstance()
    {
        ProjectTwoFragment fragment = new ProjectTwoFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_two, container, false);

        CardView mCardViewWise = view.findViewById(R.id.card_view_wise);
        CardView mCardViewHealth = view.findViewById(R.id.card_view_health);


        mCardViewWise.setOnClickListener(v -> {

            Log.d("!!!","come testing 1 : ");

            // An implicit ACTION_VIEW intent lets the system choose a browser or other handler;
            // startActivity throws ActivityNotFoundException when no app can handle it.
            Intent mIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://living.company.example/")
            );
            startActivity(mIntent);

        });

        mCardViewHealth.setOnClickListener(v -> {

            Log.d("!!!","come testing 2 : ");

            Intent mIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://company.example/healthsolutions/")
            );
            startActivity(mIntent);

        });

        return view;
    }
}
