/*
 * Stands in for VolleyPlus's com.android.volley.error.AuthFailureError (VolleyPlus is served by no
 * reachable registry): Google Volley's AuthFailureError, under the package the WMS requests name
 * in their throws clauses.
 */
package com.android.volley.error;

public class AuthFailureError extends com.android.volley.AuthFailureError {
}
