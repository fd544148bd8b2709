/*
 * Base for background tasks tied to an AbstractRefreshFragment that drive that fragment's loading
 * panel. Starting the task shows loading, success hides it, and failure swaps in a localized error
 * message with a retry button. Subclasses supply the work and can override these hooks, calling
 * super to keep the panel behaviour.
 */
package org.zenvavo.schischulearlberg.utils;

import android.text.Html;
import android.view.View;

import com.zenvavo.android.library.tasks.AbstractAsyncTask2;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.fragments.AbstractRefreshFragment;

public abstract class SkiFragmentTask<PARM, RESULT> extends AbstractAsyncTask2<PARM, RESULT> {

    /**
     * Kept alongside the copy given to super so the panel can be reached through the fragment's
     * own type.
     */
    private AbstractRefreshFragment fragment;

    public SkiFragmentTask(AbstractRefreshFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void preExecute() {
        fragment.getLoadingPanel().startLoading();
    }

    @Override
    protected void onSuccess(final RESULT result) {
        fragment.getLoadingPanel().stopLoading();
    }

    @Override
    protected void onFinal() {
        super.onFinal();
    }

    @Override
    protected void onFailure(Exception exception) {
        // The message string is parsed as HTML before display.
        fragment.getLoadingPanel().setError(Html.fromHtml(getContext().getString(R.string.dialog_loaderror_message)), getContext().getString(R.string.dialog_loaderror_retry), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry calls execute on this same task object, so its preExecute turns the
                // loading panel back on.
                execute();
            }
        });
    }

}
