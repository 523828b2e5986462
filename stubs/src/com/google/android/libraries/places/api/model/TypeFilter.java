// Stand-in for Google Places (not served): a plain replacement with only the members this app calls.
package com.google.android.libraries.places.api.model;

public enum TypeFilter { ADDRESS, CITIES, ESTABLISHMENT, GEOCODE, REGIONS }
