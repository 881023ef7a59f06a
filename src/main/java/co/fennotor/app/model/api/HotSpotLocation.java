/*
 * One named place in a hot spot result, with its coordinates, a distance and a venue ID.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

public class HotSpotLocation
{
	@SerializedName ( "name" )
	public String Name;

	@SerializedName ( "lat" )
	public double Lat;

	@SerializedName ( "lng" )
	public double Lng;

	/**
	 * Distance arrives as a whole number, so any fractional part must be absent in the JSON.
	 */
	@SerializedName ( "distance" )
	public int Distance;

	@SerializedName ( "venue_id" )
	public String VenueID;
}
