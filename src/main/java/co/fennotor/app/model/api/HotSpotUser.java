package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * One weighted point of a hot spot, with its coordinates, an intensity value and the number of
 * users it stands for.
 */
public class HotSpotUser
{
	@SerializedName ( "intensity" )
	public double Intensity;

	@SerializedName ( "lat" )
	public double Latitude;

	@SerializedName ( "lng" )
	public double Longitude;

	@SerializedName ( "user_count" )
	public int UserCount;
}
