/*
 * Shows the pistes map layout, where a tap on either the zoom control or the map itself opens
 * PistMapActivity.
 */
package org.zenvavo.schischulearlberg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.activity.PistMapActivity;

public class PistsMapFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pists, null);
		view.findViewById(R.id.fragment_pists_zoom).setOnClickListener(this);
		view.findViewById(R.id.fragment_pists_map).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Both registered views open the same activity; a click from any other view is ignored.
		if (v.getId() == R.id.fragment_pists_zoom || v.getId() == R.id.fragment_pists_map) {
			Intent intent = new Intent(getActivity(), PistMapActivity.class);
			startActivity(intent);
		}
	}

}
