/*
 * Shorthand for tinyq's Query.Func that adds no members of its own.
 */
package com.cybebex.query;

import tinyq.Query;

public interface $F<TIN, TOUT> extends Query.Func<TIN, TOUT> 
{

}
