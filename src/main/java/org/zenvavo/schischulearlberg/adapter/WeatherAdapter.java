/*
 * Shows a weather forecast list, one row per day. setObjects records today's day of year and the
 * length of the year before it hands the list to the parent. fillViewholder uses these to label
 * each row as today, tomorrow or a date, puts the two temperatures in order, fills the rain,
 * sunshine and zero-degree texts and loads the weather symbol with Glide.
 */
package org.zenvavo.schischulearlberg.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvavo.android.library.views.adapters.LazyListAdapter;

import java.util.Calendar;
import java.util.List;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.model.Weather;

public class WeatherAdapter extends LazyListAdapter<Weather, WeatherAdapter.ViewHolder> {

	/**
	 * Day of year at the last setObjects call, compared with each item's day in fillViewholder.
	 */
	private int currentDay;

	/**
	 * Number of days in the current year, 365 or 366, used to wrap "tomorrow" past the end of the
	 * year.
	 */
	private int daysInYear;

	public WeatherAdapter() {
		super(R.layout.list_item_weather);
	}

	@Override
	public void initViewholder(View base, final ViewHolder holder) {
		holder.weatherDay = base.findViewById(R.id.list_item_weather_day);
		holder.weatherTemperature = base.findViewById(R.id.list_item_weather_temperature);
		holder.weatherRainrisk = base.findViewById(R.id.list_item_weather_rainrisk);
		holder.weatherSunhours = base.findViewById(R.id.list_item_weather_sunhours);
		holder.weatherZerodegreeborder = base
				.findViewById(R.id.list_item_weather_zerodegreeborder);
		holder.weatherSymbol = base.findViewById(R.id.list_item_weather_symbol);
	}

	@Override
	public void fillViewholder(Weather item, int position, ViewHolder holder) {
		Resources res = holder.weatherTemperature.getResources();
		Calendar date = Calendar.getInstance();
		date.setTime(item.getDay());
		int doy = date.get(Calendar.DAY_OF_YEAR);

		String day;
		if (doy == currentDay) {
			day = res.getString(R.string.list_item_weather_today) + " ";
		} else if (currentDay % daysInYear + 1 == doy) {
			day = res.getString(R.string.list_item_weather_tomorrow) + " ";
		} else {
			day = item.getFormattedDate() + ", ";
		}
		day += item.getFormattedDay();

		holder.weatherDay.setText(day);
		String temperature;
		// The lower value always goes first, so a day value of 5 and a night value of -2 are
		// passed as -2 and then 5.
		if (Double.valueOf(item.getTempDay()).compareTo(Double.valueOf(item.getTempNight())) > 0) {
			temperature = res.getString(R.string.list_item_weather_temperature,
					item.getTempNight(), item.getTempDay());
		} else {
			temperature = res.getString(R.string.list_item_weather_temperature, item.getTempDay(),
					item.getTempNight());
		}
		holder.weatherTemperature.setText(temperature);
		holder.weatherRainrisk.setText(res.getString(R.string.list_item_weather_rainriskvalue,
				item.getRainFallRiskAm(), item.getRainFallRiskPm()));
		holder.weatherSunhours.setText(item.getHoursOfSunshine());
		holder.weatherZerodegreeborder.setText(res.getString(
				R.string.list_item_weather_zerodegreebordervalue, item.getBelowZeroBoder()));
		// The symbol stays hidden until Glide delivers the bitmap, so a reused row does not show
		// an old symbol while the new one loads.
		holder.weatherSymbol.setVisibility(View.INVISIBLE);

		// the symbol is shown only once its bitmap has been loaded
		BitmapImageViewTarget target = new BitmapImageViewTarget(holder.weatherSymbol) {
			@Override
			public void onResourceReady(@NonNull Bitmap resource,
					@Nullable Transition<? super Bitmap> transition) {
				holder.weatherSymbol.setVisibility(View.VISIBLE);
				setResource(resource);
			}
		};
		Glide.with(holder.weatherSymbol.getContext())
				.asBitmap()
				.load(item.getSymbolUrl())
				.into(target);
	}

	@Override
	public ViewHolder createHolder() {
		return new ViewHolder();
	}

	@Override
	public void setObjects(List<Weather> objects) {
		// Today is read once here rather than for each row, so all rows of one data set share the
		// same reference day.
		Calendar date = Calendar.getInstance();
		currentDay = date.get(Calendar.DAY_OF_YEAR);
		daysInYear = date.getActualMaximum(Calendar.DAY_OF_YEAR);

		super.setObjects(objects);
	}

	public class ViewHolder {
		private TextView weatherDay;

		private TextView weatherTemperature;

		private TextView weatherRainrisk;

		private TextView weatherSunhours;

		private TextView weatherZerodegreeborder;

		private ImageView weatherSymbol;
	}

}
