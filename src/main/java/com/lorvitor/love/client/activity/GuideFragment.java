/*
 * newInstance stores the page index in the arguments bundle, so it survives the fragment being
 * recreated. onCreateView reads it back to pick the picture, and the start button opens
 * QuickLoginActivity and finishes the host activity.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvitor.love.R;

/**
 * One guide page: its picture, and a button that leaves the guide for the login screen.
 */
public class GuideFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    /**
     * Only one picture is listed, so index 0 is the only valid index; any other throws
     * ArrayIndexOutOfBoundsException in onCreateView.
     */
    private static final int[] PAGES = {R.drawable.guide_page1};

    static GuideFragment newInstance(int index) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_item, container, false);
        ((ImageView) view.findViewById(R.id.guide_image)).setImageResource(PAGES[getArguments().getInt("index")]);
        view.findViewById(R.id.guide_start).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), QuickLoginActivity.class));
        // Finishing the host takes the guide off the back stack, so Back from the login screen
        // does not return here.
        getActivity().finish();
    }
}
