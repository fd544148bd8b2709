/*
 * Shows one image whose url arrives in the fragment arguments, loading it through the
 * application's unscaled image cache while a loading panel runs. createBundle builds those
 * arguments, onCreate reads them, and onViewCreated finds the views and starts the load. The
 * success callback stops the panel. The error callback turns the panel into a message whose retry
 * button starts the same load again.
 */
package org.zenvavo.schischulearlberg.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zenvavo.android.library.utils.image.ScaledImageCache;
import com.zenvavo.android.library.views.LoadingPanel;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.SchischuleArlbergApplication;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageFragment extends Fragment {
	private static final Logger LOGGER = LoggerFactory.getLogger(ImageFragment.class);

	private static final String FILENAME = "url";

	private String url;

	private ScaledImageCache<String> cache;

	private ImageView imageView;

	private LoadingPanel panel;

	/**
	 * Callers must set this bundle as the fragment arguments, because onCreate reads the url under
	 * the same key.
	 */
	public static Bundle createBundle(String url) {
		Bundle bundle = new Bundle();
		bundle.putString(FILENAME, url);
		return bundle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keeps this instance, and with it url and cache, across configuration changes.
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
		url = getArguments().getString(FILENAME);
		cache = SchischuleArlbergApplication.getUnscaledCache(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_image, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		imageView = view.findViewById(R.id.fragment_image_image);
		panel = view.findViewById(R.id.loadingpanel);
		LOGGER.debug("Url: " + url);
		retry();
	}

	private void retry() {
		// Every attempt, including one from the error retry button, restarts the panel before
		// handing the view and both callbacks to the cache.
		panel.startLoading();
		cache.loadImage(url, imageView, null, new SuccessRunnable(), new ErrorRunnable());
	}

	private class SuccessRunnable implements Runnable {

		@Override
		public void run() {
			panel.stopLoading();
		}

	}

	private class ErrorRunnable implements Runnable {

		@Override
		public void run() {
			Spannable message = new SpannableString(Html.fromHtml(getString(R.string.dialog_loaderror_message)));
			// Colours the message text white before it is shown in the panel.
			message.setSpan(new ForegroundColorSpan(Color.WHITE), 0, message.length() - 1,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			panel.setError(message, getString(R.string.dialog_loaderror_retry), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					retry();
				}
			});
		}
	}
}
