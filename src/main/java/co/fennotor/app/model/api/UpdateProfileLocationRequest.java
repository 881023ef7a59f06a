/*
 * Request body for a location update, with coordinates as doubles and a location type code.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

public class UpdateProfileLocationRequest extends BaseRequest
{
	@SerializedName ( "curr_lat" )
	public double Latitude;

	@SerializedName ( "curr_long" )
	public double Longitude;

	/**
	 * Uses the same loc_type key as User, whose LOCATION_TYPE_ constants name the codes.
	 */
	@SerializedName ( "loc_type" )
	public int LocationType;
}
