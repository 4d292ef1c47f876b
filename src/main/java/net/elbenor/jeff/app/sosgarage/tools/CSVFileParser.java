package net.elbenor.jeff.app.sosgarage.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CSVFileParser {

    /**
     * <p>
     * Reads the CSV file as list in a list (i.e. 2D matrix) from the input stream
     * provided.
     * </p>
     */
    public List<List<String>> read(InputStream p_inputStream) {
        // Column-major result: records.get(c) holds field c of every line, header line included.
        List<List<String>> records = new ArrayList<List<String>>();

        BufferedReader reader = new BufferedReader(new InputStreamReader(p_inputStream));
        try {
            String line;
            // The first line fixes the column count, with one list created per header field. Fields
            // beyond that count in later rows are dropped.
            boolean isFirstLine = true;
            while ((line = reader.readLine()) != null) {
                // Split on ';' with no quoting, and String.split drops trailing empty fields, so a
                // row ending in empty fields adds nothing to those columns.
                String[] parts = line.split(";");

                if(isFirstLine)
                {
                    for(String part : parts)
                        records.add(new ArrayList<String>());

                    isFirstLine = false;
                }

                for(int i=0; i<parts.length && i<records.size(); ++i)
                {
                    records.get(i).add(parts[i]);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Error in reading CSV file: " + e);
        } finally {
            try {
                // Closes the caller's stream whether reading succeeded or not.
                p_inputStream.close();
            } catch (IOException e) {
                throw new RuntimeException("Error while closing input stream: " + e);
            }
        }
        return records;
    }
}
