/*
 * Stands in for VolleyPlus's com.android.volley.error.ParseError (VolleyPlus is served by no
 * reachable registry): Google Volley's ParseError, under the package the WMS requests import.
 */
package com.android.volley.error;

public class ParseError extends com.android.volley.ParseError {

    public ParseError(Throwable cause) {
        super(cause);
    }
}
