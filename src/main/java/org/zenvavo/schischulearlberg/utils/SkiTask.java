/*
 * Base for background tasks tied to an AbstractTabActivity that drive that activity's loading
 * panel. Starting a run shows loading, success hides it, and failure shows a localized error
 * message with a retry button. Subclasses provide the work and should call super in any overridden
 * hook to keep this panel handling.
 */
package org.zenvavo.schischulearlberg.utils;

import android.text.Html;
import android.view.View;

import com.zenvavo.android.library.tasks.AbstractAsyncTask2;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.activity.AbstractTabActivity;

public abstract class SkiTask<PARM, RESULT> extends AbstractAsyncTask2<PARM, RESULT> {

    /**
     * Kept so the activity's loading panel can be reached from each hook.
     */
    private AbstractTabActivity activity;

    public SkiTask(AbstractTabActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void preExecute() {
        activity.getLoadingPanel().startLoading();
    }

    @Override
    protected void onSuccess(final RESULT result) {
        activity.getLoadingPanel().stopLoading();
    }

    @Override
    protected void onFinal() {
        super.onFinal();
    }

    @Override
    protected void onFailure(Exception exception) {
        // The message resource is read as HTML, and the retry label is plain text.
        activity.getLoadingPanel().setError(Html.fromHtml(getContext().getString(R.string.dialog_loaderror_message)), getContext().getString(R.string.dialog_loaderror_retry), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry runs execute on this same task again.
                execute();
            }
        });
    }

}
