/*
 * Holds one server location as read by Gson and passed between screens as a Serializable intent
 * extra. The nested endpoint classes also implement Serializable because the whole object graph is
 * written.
 */
package com.ixreren.vpn;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

class CountrydetailsModel implements Serializable {
    String country;
    String city;
    String name;
    String iso;
    String openvpnca;
    String openvpntlskey;
    /**
     * The JSON key "endpoints" maps here, and its "openvpn" list supplies the url that the list
     * screen passes on.
     */
    @SerializedName("endpoints")
    EndPoints endPoints;

    class EndPoints implements Serializable {
        @SerializedName("openvpn")
        List<OpenVPN> openVPN;
        String wireguard;
    }

    class OpenVPN implements Serializable {
        String url;
    }

}
