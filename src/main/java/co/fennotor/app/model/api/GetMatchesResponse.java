/*
 * Response wrapper holding the list of Match entries, which the JSON sends under the key
 * switchboard.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMatchesResponse
{
	@SerializedName ( "switchboard" )
	public List<Match> Matches;
}
