/*
 * Holds a latitude and longitude pair, both kept as strings, as one FormatData variant. setItem
 * copies both from an Item, and getItemXML emits them through a new ItemXMLBuilder.
 */
package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

public class GeoFD implements FormatData {

	private String lat;
	private String lon;
	
	public GeoFD () {
		// Both coordinates start empty rather than null, so an unfilled instance still has string
		// values.
		this.lat = "";
		this.lon = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_GEO;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_GEO;
	}

	@Override
	public void setItem(Item item) {
		this.lat = item.getLat();
		this.lon = item.getLon();
	}

	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		// Both values pass through one chained builder, so lat and lon land in the same item XML.
		xb.lat(lat).lon(lon);
		return xb.Build();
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
