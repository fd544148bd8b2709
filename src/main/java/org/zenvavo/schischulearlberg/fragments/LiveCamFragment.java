/*
 * Shows a live camera picture fetched from a url passed in through newInstance. The downloaded
 * drawable is kept in a field, so when the view is rebuilt the picture is shown again at once
 * without a new download. Only a forced refresh, or having no picture yet, starts the background
 * task. The download may finish before or after the view exists, so setImage checks both the view
 * and the drawable.
 */
package org.zenvavo.schischulearlberg.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvavo.android.library.storage.StorageException;

import java.io.InputStream;
import java.net.URL;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.utils.SkiFragmentTask;

public class LiveCamFragment extends AbstractRefreshFragment {

    private static final String EXTRA_URL = "url";

    private ImageView livecam;

    private String imageUrl;

    private BitmapDrawable drawable;

    private LoadLiveCam task;

    public LiveCamFragment() {
        super(true);
    }

    public static LiveCamFragment newInstance(String url) {
        LiveCamFragment f = new LiveCamFragment();
        Bundle b = new Bundle();
        b.putString(EXTRA_URL, url);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = new LoadLiveCam();
        imageUrl = getArguments().getString(EXTRA_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_livecam, null);
        livecam = view.findViewById(R.id.fragment_livecam_image);
        // Restores a picture kept from an earlier view; on first creation drawable is still null,
        // so this does nothing.
        setImage();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        retry(false);
    }

    @Override
    protected void retry(boolean force) {
        // Example: on a view rebuild with a picture kept, retry(false) only shows it again; the
        // refresh item passes true and downloads again unless a download is already running.
        if (!force && drawable != null) {
            setImage();
        } else {
            if (!task.isRunning()) {
                task.execute();
            }
        }
    }

    private void setImage() {
        if (livecam != null && drawable != null) {
            livecam.setImageDrawable(drawable);
        }
    }

    private class LoadLiveCam extends SkiFragmentTask<Void, BitmapDrawable> {
        public LoadLiveCam() {
            super(LiveCamFragment.this);
        }

        @Override
        protected BitmapDrawable backgroundAction(Void value) throws StorageException {
            try (InputStream is = new URL(imageUrl).openStream()) {
                // The stream is closed on success and on failure.
                return new BitmapDrawable(getResources(), is);
            } catch (Exception e) {
                // Any failure, such as a malformed url or a network or I/O error, is rethrown as
                // StorageException, the only checked type backgroundAction declares.
                throw new StorageException(e);
            }
        }

        @Override
        protected void onSuccess(BitmapDrawable value) {
            drawable = value;
            setImage();
            super.onSuccess(value);
        }
    }

}
