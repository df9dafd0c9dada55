/* Stand-in for Baidu location's Address: the address text of a fix and the city taken from it. */
package com.baidu.location;

public class Address {
    public final String address;
    public final String city;

    Address(String address) {
        this.address = address;
        int start = address == null ? 0 : address.indexOf('省') + 1;
        int end = address == null ? -1 : address.indexOf('市', start);
        city = end < 0 ? null : address.substring(start, end + 1);
    }
}
