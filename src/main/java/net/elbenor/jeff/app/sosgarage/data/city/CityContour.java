/*
 * Gson target for a commune's contour: a GeoJSON-style type string and coordinates held as rings
 * of longitude-latitude number pairs.
 */
package net.elbenor.jeff.app.sosgarage.data.city;

import java.util.ArrayList;

/*
"contour": {
        "type":
        "Polygon",
        "coordinates":
        [
        [
        [2.25589,46.695171],
        [2.25559,46.695603],
        ...
        ]
        ]
 */
public class CityContour
{
    public String type;
    public ArrayList<ArrayList<ArrayList<Double>>> coordinates;
}
