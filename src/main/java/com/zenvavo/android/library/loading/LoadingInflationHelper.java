/*
 * Inflates a loading-panel layout into a view that holds a single RelativeLayout and stretches the
 * panel over that container. The caller gets the added panel, or null after a logged error when
 * the view has any other shape.
 */
package com.zenvavo.android.library.loading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvavo.android.library.views.LoadingPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadingInflationHelper
  {
    private static final Logger LOGGER = LoggerFactory.getLogger(LoadingInflationHelper.class);

    public static LoadingPanel inflatePanel(View view, int loadingPanel)
      {
        if (view instanceof ViewGroup)
          {
            ViewGroup group = (ViewGroup) view;

            // The view is accepted only if it is a ViewGroup with exactly one child and that child
            // is a RelativeLayout. Any other shape falls through to the null return.
            if (group.getChildCount() == 1 && group.getChildAt(0) instanceof RelativeLayout)
              {
                RelativeLayout container = (RelativeLayout) group.getChildAt(0);
                // Passing the container with attachToRoot false lets the layout resolve against
                // the container's context, while the panel is added explicitly on the next step.
                // The cast fails at runtime if the layout's root is not a LoadingPanel.
                LoadingPanel panel = (LoadingPanel) LayoutInflater.from(container.getContext()).inflate(loadingPanel,
                        container, false);
                container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return panel;
              } else
              {
                LOGGER.error("Loading view cannot be created. Parent has to be RelativeLayout. It is: " + view.getClass());
              }
          } else
          {
            LOGGER.error("Loading view cannot be created. Parent has to be RelativeLayout. It is: " + view.getClass());
          }

        return null;
      }
  }
