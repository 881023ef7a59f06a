/*
 * Hot spot response that groups weighted user points, named locations and one block of aggregate
 * figures.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotSpotResponse
{
	@SerializedName ( "users" )
	public List<HotSpotUser> Users;

	@SerializedName ( "locations" )
	public List<HotSpotLocation> Locations;

	@SerializedName ( "data" )
	public HotSpotData Data;
}
