/*
 * Empty response type for a report, which has no fields to read.
 */
package co.fennotor.app.model.api;

public class ReportUserResponse
{
}
