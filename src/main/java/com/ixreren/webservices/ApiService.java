/*
 * Declares the Retrofit calls for the client API: a multipart login with username and password
 * parts, a locations request, and information and logout requests carrying the Authorization
 * header.
 */
package com.ixreren.webservices;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

        @Multipart
        @POST("token")
        Call<JsonObject> calledlogin(@Part("username") RequestBody name, @Part("password") RequestBody password);

        @POST("locations")
        Call<JsonObject>calledlocations();

        @POST("information")
        Call<JsonObject>calledexpires(@Header("Authorization") String checktoken);

        @POST("logout")
        Call<JsonObject>calledlogout(@Header("Authorization") String checktoken);

}
