/*
 * Holds one constant, the HTTPS root address of the client API.
 */
package com.ixreren.webservices;

public class WebRequest {

    public static final String BASE_URL = "https://api.provider.example/clientapi/";

}
