/*
 * Parses a text list of items and ranges into one- or two-part tokens that callers walk in order.
 * populate resets the cursor, returns error lines for items with more than two parts, or null if
 * there are none. Callers check isFinished, use isNextARange to pick a getter, and each getter
 * advances one token.
 */
package com.britenor.ods;

import java.util.ArrayList;
import java.util.List;

public class StringList {
    
    private int          currentRange;
    private List<String[]> ranges;
    private StringBuilder  sb;

    public String populate(String listIn) {
        currentRange = 0;
        
        // "1-5, 8 10:12" is normalised to "1:5,8,10:12", giving tokens "1:5", "8" and "10:12".
        String string = listIn.replaceAll("  *", " ");
        string         = string.replaceAll("-", ":");
        string         = string.replaceAll(";", ",");
        string         = string.replaceAll(" *: *", ":");
        string         = string.replaceAll(" *, *", ",");
        string         = string.replaceAll(" ", ",");
        String []   tokens  = string.split(",");
        ranges              = new ArrayList<>(tokens.length);
        sb                  = new StringBuilder();
        for(String item : tokens){
            if(!item.isEmpty())
                parseItem(item);
        }
        return sb.length() == 0 ? null : sb.toString();
    }
    
    private void parseItem(String item) {
        // The -1 limit keeps empty parts, so "5:" becomes {"5", ""} and is still a range.
        String[] tokens = item.split(":", -1);
        
        if(tokens.length > 2)
            sb.append("Too many parts to range: ").append(item).append("\n");
        else
            ranges.add(tokens);
    }
    
    public boolean isFinished() {
        return currentRange >= ranges.size();
    }
    
    public String [] getNextRange() {
        currentRange++;
        return ranges.get(currentRange-1);
    }
    
    public String getNextItem() {
        currentRange++;
        return ranges.get(currentRange-1)[0];
    }
    
    public boolean isNextARange() {
        return ranges.get(currentRange).length == 2;
    }
}
