// Stand-in for the region picker com.address.select.AreasWheel: three spinners (province, city,
// district) over a small built-in list; getArea gives "province city district".
package com.address.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

public class AreasWheel extends LinearLayout {

	/** Each row: a province, then each of its cities followed by that city's districts. */
	private static final String[][][] AREAS = {
			{ { "北京市" }, { "北京市", "东城区", "西城区", "朝阳区", "海淀区" } },
			{ { "上海市" }, { "上海市", "黄浦区", "徐汇区", "浦东新区" } },
			{ { "广东省" }, { "广州市", "天河区", "越秀区", "海珠区" },
					{ "深圳市", "福田区", "南山区", "罗湖区" } },
			{ { "浙江省" }, { "杭州市", "西湖区", "上城区", "滨江区" },
					{ "宁波市", "海曙区", "江北区" } },
			{ { "四川省" }, { "成都市", "锦江区", "武侯区", "青羊区" } } };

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
		String[] provinces = new String[AREAS.length];
		for (int i = 0; i < AREAS.length; i++) {
			provinces[i] = AREAS[i][0][0];
		}
		fill(province, provinces);
		fillCities(0);
		fillDistricts(0, 0);
		province.setOnItemSelectedListener(new Selected() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				fillCities(position);
				fillDistricts(position, 0);
			}
		});
		city.setOnItemSelectedListener(new Selected() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				fillDistricts(province.getSelectedItemPosition(), position);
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
		String[] cities = new String[AREAS[p].length - 1];
		for (int i = 1; i < AREAS[p].length; i++) {
			cities[i - 1] = AREAS[p][i][0];
		}
		fill(city, cities);
	}

	private void fillDistricts(int p, int c) {
		String[] row = AREAS[p][c + 1];
		String[] districts = new String[row.length - 1];
		System.arraycopy(row, 1, districts, 0, districts.length);
		fill(district, districts);
	}

	private static void fill(Spinner spinner, String[] items) {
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
