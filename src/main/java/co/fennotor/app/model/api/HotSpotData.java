/*
 * Aggregate figures for a hot spot: total users, male and female counts and an average age, all as
 * whole numbers.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

public class HotSpotData
{
	@SerializedName ( "total_users" )
	public int TotalUsers;

	@SerializedName ( "males" )
	public int Males;

	@SerializedName ( "females" )
	public int Females;

	@SerializedName ( "avg_age" )
	public int AverageAge;
}
