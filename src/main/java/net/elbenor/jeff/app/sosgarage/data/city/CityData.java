/*
 * Gson target for one commune: its name and its boundary contour.
 */
package net.elbenor.jeff.app.sosgarage.data.city;

public class CityData
{
    public String nom;
    public CityContour contour;
}
