/*
 * Unchecked exception that the base fragment throws when a subclass supplies no layout id.
 */
package com.fendetra.commonmodule.fragment.management;

public class InvalidFragmentLayoutIdException extends RuntimeException
{
	public InvalidFragmentLayoutIdException(String msg)
	{
		super(msg);
	}
}
