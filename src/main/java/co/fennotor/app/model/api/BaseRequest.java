/*
 * Empty base type that several request bodies in this package extend.
 */
package co.fennotor.app.model.api;

public class BaseRequest
{
}
