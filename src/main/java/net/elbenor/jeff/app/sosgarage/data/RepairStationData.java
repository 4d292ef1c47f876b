/*
 * Holds one repair station as read from the search service's map-shaped responses, and formats it
 * for display and sharing. setBasicData fills identity, rating and address from a search result.
 * setExtendedData reruns it on the fuller record and then adds the review count, contact details,
 * approved manufacturer names and reviews. The remaining methods turn these fields into a rating
 * drawable, a share message with a map link and a marker snippet.
 */
package net.elbenor.jeff.app.sosgarage.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Vector;

import net.elbenor.jeff.app.sosgarage.R;

public class RepairStationData {

    /* Website Allogarage.fr */
    public Vector<String> m_vecManufacturer = new Vector<String>();
    public Vector<Avis> m_vecIdAvis = new Vector<Avis>();

    /**
     * Position of the station in the shared list, as opposed to m_iInternalId, the service's id
     * that is sent back to fetch the full record.
     */
    public int m_iId = 0;
    public int m_iInternalId = 0;
    /**
     * Set only once setExtendedData has read every field without throwing.
     */
    public boolean m_bAllDataFill = false;

    public String m_strImage = "";
    public String m_strName = "";
    public int m_iNote = 0;
    public Double m_dLatitude = 0d, m_dLongitude = 0d;
    public String m_strCodePostal = "", m_strDepartement = "", m_strRue = "", m_strVille = "";
    public float m_fDistance = 0;
    /**
     * Kept as the text the service sent, defaulting to "0".
     */
    public String m_strNbAvis = "0";
    public String m_strPhone = "", m_strFax = "", m_strSiteWeb = "", m_strEmail = "";

    public RepairStationData()
    {
        m_vecManufacturer.clear();
        m_vecIdAvis.clear();
    }

    /**
     * Returns false as soon as a key is missing or a value fails to parse. Fields assigned before
     * that point keep their new values.
     */
    public boolean setBasicData(HashMap<String, Object> vhmRepairShopData)
    {
        try {
            m_iInternalId = Integer.parseInt(vhmRepairShopData.get("id").toString());
            m_strImage = vhmRepairShopData.get("image").toString();
            m_strName = vhmRepairShopData.get("name").toString();
            m_strPhone = vhmRepairShopData.get("telephone").toString();
            // The note arrives as text and is truncated to an int, so "3.7" becomes 3.
            m_iNote = (int) Float.valueOf(vhmRepairShopData.get("note").toString()).floatValue();

            //retrive the adress of the station 
            HashMap v_hmAdressDetail = (HashMap) vhmRepairShopData.get("adress"); //the key is spelled "adress" in the response

            //Set the adress of the station 
            m_dLatitude = Double.parseDouble(v_hmAdressDetail.get("latitude").toString());
            m_dLongitude = Double.parseDouble(v_hmAdressDetail.get("longitude").toString());
            m_strCodePostal = v_hmAdressDetail.get("PostalCodeNumber").toString();
            m_strRue = v_hmAdressDetail.get("ThoroughfareName").toString();
            m_strVille = v_hmAdressDetail.get("localityName").toString();
            // The department is the first two digits of the postal code padded to five digits:
            // 1000 becomes 01000, giving 01, while 75001 gives 75.
            m_strDepartement = String.format("%05d", Integer.parseInt(m_strCodePostal)).substring(0, 2);
        }catch(Exception v_exception){
            return false;
        }

        return true;
    }

    public boolean setExtendedData(HashMap<String, Object> vhmRepairShopData)
    {
        // The result of setBasicData is ignored here, so a failure there does not stop the
        // extended fields from being read.
        setBasicData(vhmRepairShopData);

        // Unlike in setBasicData, a missing key here makes toString throw out of the method.
        m_strNbAvis = vhmRepairShopData.get("nbAvis").toString();
        m_strSiteWeb = vhmRepairShopData.get("website").toString();
        m_strEmail = vhmRepairShopData.get("email").toString();
        m_strPhone = vhmRepairShopData.get("telephone").toString();

        //retrieve all manufacturer serve by the garage
        HashMap v_hmApprovedManufacturer;
        Object[] v_objArrApprovedManufacturer = (Object[]) vhmRepairShopData.get("approved_manufacturer");
        // Manufacturer names and reviews are appended to the existing vectors rather than
        // replacing them.
        for(Object v_objManufacturer : v_objArrApprovedManufacturer)
        {
            v_hmApprovedManufacturer = (HashMap) v_objManufacturer;
            String v_strName = v_hmApprovedManufacturer.get("name").toString(); // you know, Renault, Ford, Chrypser, ect ect.
            m_vecManufacturer.add(v_strName);
        }

        // load the reviews (avis) about the garage
        HashMap v_hmAvisDetail;
        Object[] v_objArrAvis = (Object[]) vhmRepairShopData.get("avis");
        for(Object v_objDetailAvis : v_objArrAvis)
        {
            v_hmAvisDetail = (HashMap) v_objDetailAvis;
            Avis v_Avis = new Avis();
            v_Avis.m_iId = Integer.parseInt(v_hmAvisDetail.get("id").toString());
            v_Avis.m_strText = v_hmAvisDetail.get("text").toString();
            v_Avis.m_strEmail = v_hmAvisDetail.get("email").toString();
            // Only the exact text 1 counts as true for validated and verified.
            v_Avis.m_bValidated = v_hmAvisDetail.get("validated").toString().equals("1");
            v_Avis.m_bVerified = v_hmAvisDetail.get("verified").toString().equals("1");
            v_Avis.m_iNote = Integer.parseInt(v_hmAvisDetail.get("note").toString());
            v_Avis.m_strDate = v_hmAvisDetail.get("date").toString();
            m_vecIdAvis.add(v_Avis);
        }

        m_bAllDataFill = true;
        return true;
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------
    public class Avis
    {
        /**
         * Avis is an inner class, so each review object is tied to the RepairStationData that
         * created it.
         */
        public int m_iId;
        public String m_strText;
        public String m_strEmail;
        public boolean m_bValidated = false;
        public boolean m_bVerified = false;
        public int m_iNote;
        public String m_strDate;
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------

    public int getRatingRessourceId()
    {
        // This is the same table as the review adapter's: notes 0 and 1 both map to one star, and
        // the note must be 0 to 5.
        int[] v_arrRating = {R.drawable.ic_rating_1_star, R.drawable.ic_rating_1_star, R.drawable.ic_rating_2_stars,
                R.drawable.ic_rating_3_stars, R.drawable.ic_rating_4_stars, R.drawable.ic_rating_5_stars};
        return v_arrRating[m_iNote];
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------

    public String getShareData(Context vContext)
    {
        String v_strSnipNote="";
        String v_strLocationName = vContext.getString(R.string.MsgShareRepairStationTitle);

        //create the uri for google map
        String v_strUriGoogleMap = "https://www.google.com/maps/search/?api=1&query="+ m_dLatitude +","+m_dLongitude;

        //Add the title and the address
        v_strSnipNote = v_strLocationName + "\n\n";// Entreprise
        v_strSnipNote +=  m_strName + "\n";
        v_strSnipNote += m_strRue + "\n";
        v_strSnipNote += m_strCodePostal + " " + m_strVille + "\n\n";

        //Add the contact details
        if (!m_strPhone.isEmpty())
            v_strSnipNote += "Téléphone :" + m_strPhone + "\n";

        // Each contact line is added only when its field is non-empty. The defaults are empty
        // strings, so a station without extended data gets no email or website line.
        if (!m_strEmail.isEmpty())
            v_strSnipNote += "Email :" + m_strEmail + "\n";

        if (!m_strSiteWeb.isEmpty())
            v_strSnipNote += "Site web :" + m_strSiteWeb + "\n";

        //add the footer
        v_strSnipNote += "\n";
        // The link is a Google Maps search URL whose query is the latitude and longitude.
        v_strSnipNote += vContext.getString(R.string.MsgShareActivityUrlGoogleMap) + " : " + v_strUriGoogleMap;

        //return the text to share
        return v_strSnipNote;
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------
    public String getSnippet(Context vContext)
    {
        //lets create the strinformation about this repair shop. Only the adress and the code zip too
        String v_strSnippet="";

        // The street line and the postal code line are each skipped when their fields are null or
        // empty; the postal code line needs both the code and the city.
        if(m_strRue != null && !m_strRue.isEmpty())
            v_strSnippet+=m_strRue;

        if(m_strCodePostal != null && !m_strCodePostal.isEmpty() && m_strVille != null && !m_strVille.isEmpty() )
            v_strSnippet+="\n"+m_strCodePostal + " " + m_strVille;

        //set the rating
        if(m_iNote > 0){
            // The rating line appears only for a note above 0. It uses m_strNbAvis, which stays
            // "0" unless extended data was loaded.
            v_strSnippet+="\n\nNote de "+m_iNote+"/5 avec " + m_strNbAvis + " avis";
        }

        // The snippet always ends with the MoreDetails string after a blank line.
        v_strSnippet+= "\n\n" + vContext.getString(R.string.MoreDetails);
        return v_strSnippet;
    }

}
