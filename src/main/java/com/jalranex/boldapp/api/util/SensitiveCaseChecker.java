/*
 * Maps a client name, matched case-insensitively, to the spelling a fixed table gives, and returns
 * unknown names unchanged. getCorrectNameForClient looks the upper-cased name up in the table that
 * getClientList builds afresh on each call.
 */
package com.jalranex.boldapp.api.util;

import java.util.HashMap;

/**
 * Utility class to handle the correct text format of some clients.
 */
public class SensitiveCaseChecker {

    /**
     * Example: democonsultores upper-cases to DEMOCONSULTORES and comes back as DemoConsultores,
     * while a name not in the table is returned exactly as given. A null name throws
     * NullPointerException at toUpperCase.
     */
    public static String getCorrectNameForClient(String clientName){
        HashMap<String, String> allowedClients = getClientList();

        if (allowedClients.containsKey(clientName.toUpperCase())){
            return allowedClients.get(clientName.toUpperCase());
        } else {
            return clientName;
        }
    }


    /**
     * Keys must be upper-case to match the upper-cased lookup; values are the spellings returned.
     * A new map is built per call, so changes made to it are not kept.
     */
    public static HashMap<String, String> getClientList(){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ASPACE", "ASPACE");
        hashMap.put("DEMOCONSULTORES", "DemoConsultores");
        hashMap.put("GUTTMANN", "GUTTMANN");
        hashMap.put("HSJDBCN", "HSJDBCN");
        hashMap.put("HSP", "HSP");
        hashMap.put("HUB", "HUB");
        hashMap.put("MUTUA", "MUTUA");
        hashMap.put("PSSJD", "PSSJD");
        hashMap.put("SJDMALLORCA", "SJDMALLORCA");
        hashMap.put("TAULI", "TAULI");

        return hashMap;
    }
}
