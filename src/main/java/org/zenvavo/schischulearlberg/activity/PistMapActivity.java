/*
 * Shows the piste map as a zoomable image that decodes only the visible detail at the resolution
 * needed. Declaring the 3000 by 2254 size lets the view lay out from the preview before the full
 * image is decoded.
 */
package org.zenvavo.schischulearlberg.activity;

import android.os.Bundle;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.zenvavo.schischulearlberg.R;

public class PistMapActivity extends AbstractActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pistsmap);

        SubsamplingScaleImageView pistMap = findViewById(R.id.pist_map);

        // full-size map resource with a smaller preview resource
        pistMap.setImage(ImageSource.resource(R.drawable.map).dimensions(3000, 2254), ImageSource.resource(R.drawable.map_preview));
        // Center crop as the minimum scale stops zooming out past the point where the map fills
        // the view.
        pistMap.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
    }
}
