package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

/**
 * Format holding a place as an address with latitude and longitude, all empty until setItem or the setters fill them.
 * The field names are the element names: TypeMatcher and FormatUtils read them by reflection.
 */
public class LocationFD implements FormatData {

	private String address;
	/**
	 * lat and lon are kept as strings and passed to the builder as given, with no numeric check or
	 * range.
	 */
	private String lat;
	private String lon;
	
	/**
	 * All three fields start empty, so the builder never sees null before setItem or a setter.
	 */
	public LocationFD () {
		this.address = "";
		this.lat = "";
		this.lon = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_LOCATION;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_LOCATION;
	}

	@Override
	public void setItem(Item item) {
		this.address = item.getAddress();
		this.lat = item.getLat();
		this.lon = item.getLon();
	}

	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		xb.address(address).lat(lat).lon(lon);
		return xb.Build();
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
