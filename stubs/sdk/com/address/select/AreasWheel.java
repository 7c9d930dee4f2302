// Stand-in for the region picker com.address.select.AreasWheel: three spinners (province, city,
// district) over the region lists that CityBiz read from the server (YYGGApplication.Acity, Bcity,
// Ccity); getArea gives "province city district".
package com.address.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.zl.shop.YYGGApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreasWheel extends LinearLayout {

	/** The region lists CityBiz read from the server: provinces, cities by province, districts by city. */
	private JSONArray provinces;
	private JSONObject cities;
	private JSONObject districts;

	private final Spinner province;
	private final Spinner city;
	private final Spinner district;

	public AreasWheel(Context context) {
		this(context, null);
	}

	public AreasWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		province = addSpinner(context);
		city = addSpinner(context);
		district = addSpinner(context);
		try {
			provinces = new JSONArray(YYGGApplication.Acity);
			cities = new JSONObject(YYGGApplication.Bcity);
			districts = new JSONObject(YYGGApplication.Ccity);
		} catch (JSONException e) {
			throw new IllegalStateException("no region data", e);
		}
		fill(province, provinces);
		fillCities(0);
		fillDistricts(0);
		province.setOnItemSelectedListener(new Selected() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				fillCities(position);
				fillDistricts(0);
			}
		});
		city.setOnItemSelectedListener(new Selected() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				fillDistricts(position);
			}
		});
	}

	/** The chosen region as "province city district". */
	public String getArea() {
		return province.getSelectedItem() + " " + city.getSelectedItem() + " "
				+ district.getSelectedItem();
	}

	private Spinner addSpinner(Context context) {
		Spinner spinner = new Spinner(context);
		addView(spinner, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		return spinner;
	}

	private void fillCities(int p) {
		fill(city, cities.optJSONArray(provinces.optString(p)));
	}

	private void fillDistricts(int c) {
		fill(district, districts.optJSONArray(String.valueOf(city.getAdapter().getItem(c))));
	}

	private static void fill(Spinner spinner, JSONArray list) {
		String[] items = new String[list == null ? 0 : list.length()];
		for (int i = 0; i < items.length; i++) {
			items[i] = list.optString(i);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(spinner.getContext(),
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	private abstract static class Selected implements AdapterView.OnItemSelectedListener {
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
