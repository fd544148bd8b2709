/*
 * Shows avalanche reports for the Arlberg east and west regions, switched by two radio buttons.
 * East is a web page in a WebView, and west is a report laid out in native views. Each side has
 * its own SkiTask: the west task loads an Avalanche and fills the rating rows, text, date and
 * source, while the east task fetches a region code and loads a page URL built from it and today's
 * date. When that page finishes, script injected after a delay hides the page header and top
 * padding; for region URLs it also clicks the arrow-down icon and then stops the loading panel.
 * retry restarts whichever tasks exist and are not running.
 */
package org.zenvavo.schischulearlberg.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.model.Avalanche;
import org.zenvavo.schischulearlberg.model.Avalanche.DangerRating;
import org.zenvavo.schischulearlberg.model.StorageModel;
import org.zenvavo.schischulearlberg.utils.DateUtils;
import org.zenvavo.schischulearlberg.utils.SkiTask;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AvalancheActivity extends AbstractTabActivity implements CompoundButton.OnCheckedChangeListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(AvalancheActivity.class);

	private RadioButton arlbergEast;
	private RadioButton arlbergWest;
	private ScrollView contentWest;

	private WebView webViewEast;
	private TextView region;
	private ViewGroup dangerRatings;
	private TextView text;
	private TextView source;
	private TextView sourceLink;
	private TextView date;

	private AvalancheWestTask taskWest;
	private AvalancheEastTask taskEast;

	public AvalancheActivity() {
		// Passing true makes the base class look up the loading panel, which getLoadingPanel
		// relies on throughout.
		super(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through the tab bar setup in AbstractTabActivity, so the layout needs the tab views
		// and the loading panel.
		setContentView(R.layout.activity_avalange);

		webViewEast = findViewById(R.id.activity_avalanche_webview);
		initWebView();
		contentWest = findViewById(R.id.activity_avalanche_content_west);

		region = findViewById(R.id.activity_avalange_region);
		text = findViewById(R.id.activity_avalange_text);
		date = findViewById(R.id.activity_avalange_date);
		source = findViewById(R.id.activity_avalange_source);
		sourceLink = findViewById(R.id.activity_avalange_source_link);
		dangerRatings = findViewById(R.id.activity_avalange_dangerlevel);
		arlbergEast = findViewById(R.id.button_arlberg_east);
		arlbergWest = findViewById(R.id.button_arlberg_west);
		arlbergEast.setOnCheckedChangeListener(this);
		arlbergWest.setOnCheckedChangeListener(this);
		// Checking east fires onCheckedChanged, which creates the east task and the first west
		// task and starts both through retry.
		arlbergEast.setChecked(true);

	}

	private void initWebView() {
		WebSettings webSettings = webViewEast.getSettings();
		// The javascript: URLs loaded below need JavaScript enabled to run.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webViewEast.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, final String url) {
				super.onPageFinished(view, url);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// TODO: Doing just minor changes here, hacking the
						// website, still not nice.

						hideDomByClass("page-header");
						removeDomTopPaddingByClass("page-main");

						// Only URLs with a region part click the arrow-down icon and stop the
						// loading panel one second later. For a page without a region part, the
						// panel is not stopped here.
						if (url.contains("&region=")) {
							navigateToRegion();
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									getLoadingPanel().stopLoading();
								}
							}, 1000);
						}
					}

					private void hideDomById(String elementId) {
						AvalancheActivity.this.webViewEast.loadUrl("javascript:(function() {" + "document.getElementById('" + elementId
								+ "').style.display='none';})()");
					}

					private void hideDomByClass(String className) {
						AvalancheActivity.this.webViewEast.loadUrl("javascript:(function() {" + "document.getElementsByClassName('"
								+ className + "')[0].style.display='none';})()");
					}

					private void removeDomTopPaddingByClass(String className) {
						// Like hideDomByClass, this targets only the first element with that class.
						AvalancheActivity.this.webViewEast.loadUrl("javascript:(function() {" + "document.getElementsByClassName('" + className
								+ "')[0].style.paddingTop='0em';})()");
					}

					private void navigateToRegion() {
						// Clicks the first element with class icon-arrow-down on the page.
						AvalancheActivity.this.webViewEast.loadUrl("javascript:(function() {" + "document.getElementsByClassName('icon-arrow-down')[0].click();})()");
					}
				}, 5000);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// A failed image or script leaves the page itself standing.
				if (!request.isForMainFrame()) {
					return;
				}
				// A main-frame failure shows an error on the loading panel whose retry button
				// reruns only the east task.
				getLoadingPanel().setError(Html.fromHtml(getString(R.string.activity_avalange_no_connection)),
						getString(R.string.dialog_loaderror_retry), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								retryTask(taskEast);
							}
						});
			}
		});
	}

	/**
	 * Fetches the west report from StorageModel in backgroundAction and renders it with
	 * setAvalange. On failure, the loading panel shows an error whose retry button reruns both
	 * tasks.
	 */
	private class AvalancheWestTask extends SkiTask<Void, Avalanche> {

		protected AvalancheWestTask() {
			super(AvalancheActivity.this);
		}

		@Override
		protected void onSuccess(Avalanche avalanche) {
			super.onSuccess(avalanche);
			setAvalange(avalanche);
		}

		@Override
		protected Avalanche backgroundAction(Void data) throws Exception {
			return StorageModel.getInstance().getAvalancheWest(getContext());
		}

		@Override
		protected void onFailure(Exception e) {
			getLoadingPanel().setError(Html.fromHtml(getString(R.string.activity_avalange_no_connection)),
					getString(R.string.dialog_loaderror_retry), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							retry();
						}
					});
		}

	};

	/**
	 * Fetches the east region code, then loads the page URL built from it into the WebView.
	 */
	private class AvalancheEastTask extends SkiTask<Void, String> {

		protected AvalancheEastTask() {
			super(AvalancheActivity.this);
		}

		@Override
		protected void onSuccess(String data) {
			// Unlike the west task, super.onSuccess is not called here. The loading panel is
			// stopped from the page-load script instead, and only for region URLs.
			webViewEast.loadUrl(getAvalancheEastUrl(data));
		}

		private String getAvalancheEastUrl(final String regionCode) {
			// An empty or null code adds no region part; otherwise it becomes a query parameter
			// and a fragment, for example "&region=X#X".
			String regionDataCode = TextUtils.isEmpty(regionCode) ? "" : "&region="+regionCode+"#"+regionCode;
			// The url_avalanche_east string takes today's date and the region part as its two
			// format arguments, in that order.
			return getString(R.string.url_avalanche_east, DateUtils.getToday(), regionDataCode);
		}

		@Override
		protected String backgroundAction(Void data) throws Exception {
			return StorageModel.getInstance().getAvalancheRegionCodeEast(getContext());
		}

		@Override
		protected void onFailure(Exception e) {
			// A failed region-code fetch shows no error. It starts the same task again through
			// retryTask, which runs it only if it no longer reports running.
			retryTask(this);
		}

	};

	/**
	 * Checks for the same calendar day in the default time zone. Both year and day of year must
	 * match, so the same date a year earlier gives false.
	 */
	private boolean isDateToday(Date date) {
		Calendar dateCal = Calendar.getInstance();
		Calendar today = Calendar.getInstance();
		dateCal.setTime(date);
		return dateCal.get(Calendar.YEAR) == today.get(Calendar.YEAR) && dateCal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
	}

	private void setAvalange(Avalanche avalange) {
		// Old rows are cleared first so a reload replaces the ratings instead of appending to
		// them.
		dangerRatings.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (DangerRating dangerRating : avalange.getDangerRatings()) {
			LOGGER.debug(dangerRating.toString());
			View dangerLevel = inflater.inflate(R.layout.list_item_dangerrating, null);
			// This is either the AM or PM label or a time range; the elevation text is appended
			// after a comma when the rating has one.
			final String dangerRatingText = getDangerRatingTimeText(dangerRating);
			((TextView) dangerLevel.findViewById(R.id.list_item_dangerrating_level))
					.setText(Html.fromHtml(dangerRating.hasElevation() ? dangerRatingText + ", " + getElevationText(dangerRating) : dangerRatingText));
			((ImageView) dangerLevel.findViewById(R.id.list_item_dangerrating_image)).setImageResource(dangerRating.getDrawableRes());
			dangerRatings.addView(dangerLevel);
		}
		region.setText(avalange.getRegion());
		text.setText(Html.fromHtml(getString(R.string.activity_avalange_text, avalange.getHighlights(), avalange.getTravelAdvisoryComment(),
				avalange.getSnowPackStructureComment(), avalange.getWxSynopsisComment(), avalange.getComment())));
		// A report issued today shows its date in black; an older one is shown in red with the
		// warning text.
		if (isDateToday(avalange.getDate())) {
			date.setTextColor(getResources().getColor(android.R.color.black));
			date.setText(getString(R.string.activity_avalange_date, avalange.getFormattedDate()));
		} else {
			date.setTextColor(getResources().getColor(R.color.error_red));
			date.setText(getString(R.string.activity_avalange_date_warning, avalange.getFormattedDate()));
		}
		source.setText(avalange.getSource());
		sourceLink.setText(avalange.getSourceLink());
	}

	private String getElevationText(DangerRating dangerRating) {
		// Both bounds give a from-to range, and only a begin bound gives the begin text. Otherwise
		// the end-only text is used.
		if (dangerRating.getElevationBegin() != null && dangerRating.getElevationEnd() != null)
			return getResources().getString(R.string.activity_avalange_elevation_from_to, dangerRating.getElevationBegin(),
					dangerRating.getElevationUnit(), dangerRating.getElevationEnd(), dangerRating.getElevationUnit());
		else if (dangerRating.getElevationBegin() != null) {
			return getResources().getString(R.string.activity_avalange_elevation_begin, dangerRating.getElevationBegin(),
					dangerRating.getElevationUnit());
		}
		return getResources().getString(R.string.activity_avalange_elevation_end,
				dangerRating.getElevationEnd(), dangerRating.getElevationUnit());
	}

	private String getDangerRatingTimeText(DangerRating dangerRating) {
		// For example, 00:00 to 11:59 gives the AM label and 12:00 to 23:59 the PM label. A range
		// such as 08:00 to 14:00 gives the general text with both times.
		return isAM(dangerRating) ? getResources().getString(R.string.activity_avalange_am)
				: isPM(dangerRating) ? getResources().getString(R.string.activity_avalange_pm) : getResources().getString(
						R.string.activity_avalange_danger, dangerRating.getTimeBegin(), dangerRating.getTimeEnd());
	}

	private boolean isAM(DangerRating dangerRating) {
		return "00:00".equals(dangerRating.getTimeBegin()) && "11:59".equals(dangerRating.getTimeEnd());
	}

	private boolean isPM(DangerRating dangerRating) {
		return "12:00".equals(dangerRating.getTimeBegin()) && "23:59".equals(dangerRating.getTimeEnd());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean state) {
		// Checking east always creates a new east task but keeps an existing west task; checking
		// west replaces only the west task. The unchecked button also reaches retry, so one switch
		// calls it twice, and retryTask skips any task that reports running.
		if (buttonView.equals(arlbergEast) && state) {
			toggleContentVisibility(true);
			taskEast = new AvalancheEastTask();
			if (taskWest == null) {
				taskWest = new AvalancheWestTask();
			}
		} else if (buttonView == arlbergWest && state) {
			toggleContentVisibility(false);
			taskWest = new AvalancheWestTask();
		}
		retry();
	}

	private void toggleContentVisibility(boolean east) {
		webViewEast.setVisibility(east ? View.VISIBLE : View.GONE);
		// Exactly one of the two content views is visible at a time.
		contentWest.setVisibility(!east ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On first start the tasks were already started from onCreate; retryTask skips those that
		// report running.
		retry();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.fragment_menu, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The refresh item reruns both tasks.
		case R.id.menu_refresh:
			retry();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void retry() {
		// The west task goes first, then the east, and each goes through the same running check.
		retryTask(taskWest);
		retryTask(taskEast);
	}

	private void retryTask(SkiTask task) {
		// A null task, or one that reports running, is left alone; otherwise execute is called on
		// it.
		if (task != null && !task.isRunning())
			task.execute();
	}

}
